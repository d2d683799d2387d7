/*
 * Fails fast when a required builder value is null, naming its type, e.g. "unnamed.ContentDetails
 * must be set".
 */
package unnamed;

/** Builder input checks of the generated dependency components. */
public final class Checks {
    private Checks() {
    }

    public static void checkBuilderRequirement(Object value, Class<?> type) {
        if (value == null) throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }
}
