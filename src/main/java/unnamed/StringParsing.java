/*
 * Forwards to Kotlin's toIntOrNull, so Java callers get null instead of a NumberFormatException.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Number parsing that gives null instead of throwing. */
public final class StringParsing {
    private StringParsing() {
    }

    public static Integer toIntOrNull(String text) {
        // E.g. "42" gives 42, while "4x" or "99999999999", too large for an Int, gives null.
        return StringsKt.toIntOrNull(text);
    }
}
