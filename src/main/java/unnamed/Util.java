/*
 * identityHashCode ignores any overridden hashCode, so two equal objects still print different
 * hex.
 */
package unnamed;

/** Small debug formatting helper. */
public final class Util {
    private Util() {
    }

    public static String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
