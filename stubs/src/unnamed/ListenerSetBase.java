/* Stand-in for the image library's set of lifecycle listeners that each event is dispatched to. */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public abstract class ListenerSetBase {
    public final Set set;

    public ListenerSetBase(Set set) {
        this.set = set;
    }

    /** Applies the action to a snapshot of the set, so listeners may add or remove themselves meanwhile. */
    public final void dispatch(EventAction action) {
        for (Object listener : new ArrayList<Object>(set)) {
            action.apply(listener);
        }
    }
}
