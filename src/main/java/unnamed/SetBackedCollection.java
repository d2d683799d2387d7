/*
 * A ListenerSetBase over the given set; onStart passes a new EventAction(11) to the inherited
 * dispatch.
 */
package unnamed;

import java.util.Set;

public final class SetBackedCollection extends ListenerSetBase implements StartListener {
    public SetBackedCollection(Set set) {
        super(set);
    }

    @Override
    public final void onStart() {
        dispatch(new EventAction(11));
    }
}
