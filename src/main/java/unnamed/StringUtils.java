/*
 * Java-callable forwards to Kotlin string functions; where Kotlin would supply defaults, each call
 * passes them explicitly.
 */
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** String helpers of the Kotlin runtime, handed on to kotlin-stdlib. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static CharSequence trim(CharSequence text) {
        // Removes leading and trailing characters that Kotlin counts as whitespace.
        return StringsKt.trim(text);
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        // ignoreCase is false and limit 0 means no limit, so "a,b;c" with [",", ";"] gives [a, b,
        // c].
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Case-sensitive and replaces every occurrence: ("aXbX", "X", "-") gives "a-b-".
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
