/*
 * Stand-in for the futures library's future base: its state (null while pending) is a FutureState
 * once cancelled or a LinkedFutureState while it follows another future.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class AbstractFuture implements InputFuture {
    public static final AtomicReferenceFieldUpdater<AbstractFuture, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, Object.class, "state");

    public volatile Object state;
    public final boolean immediate;

    protected AbstractFuture(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isImmediate() {
        return immediate;
    }

    @Override
    public boolean isCancelled() {
        Object s = state;
        return s instanceof FutureState && ((FutureState) s).cancelled;
    }

    /** Makes a pending future follow input: linked to it, or cancelled when a foreign input is. */
    public void linkInput(InputFuture input) {
        stateUpdater.compareAndSet(this, null, input instanceof AbstractFuture
                ? new LinkedFutureState((AbstractFuture) input) : input.isCancelled() ? new FutureState(true) : null);
    }
}
