/* Stand-in for the UI library's registry of views waiting to be attached, with the action to run then. */
package unnamed;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap registry = new WeakHashMap();

    private ViewRegistry() {
    }
}
