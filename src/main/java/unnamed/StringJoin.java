/*
 * Joins three strings in order; a null part prints as "null".
 */
package unnamed;

/** String concatenation of compiled Kotlin templates. */
public final class StringJoin {
    private StringJoin() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
