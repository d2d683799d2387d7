/*
 * Static helpers that put numbers into fixed text by plain concatenation, with no locale
 * formatting, so numbers print as Java's decimal toString.
 */
package unnamed;

/** String templates: a number or two between fixed texts. */
public final class StringFormatter {
    private StringFormatter() {
    }

    /** e.g. (2, 5, "Página ", " de ") gives "Página 2 de 5". */
    public static String pageLabel(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }

    /** e.g. (12, "Faltam ", "min") gives "Faltam 12min". */
    public static String wrapNumber(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String withPrefix(String prefix, Object value) {
        // value goes through String.valueOf, so ("Id: ", null) gives "Id: null".
        return prefix + value;
    }
}
