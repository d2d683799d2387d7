/*
 * Each new instance registers itself in one static HashSet shared by all instances.
 */
package unnamed;

import java.util.HashSet;

public final class LiveInstanceTracker {
    public static final HashSet instances = new HashSet();

    public LiveInstanceTracker() {
        instances.add(this);
    }
}
