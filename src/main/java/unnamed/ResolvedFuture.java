/*
 * Future linked to an input at construction that settles, once, whether it counts as cancelled by
 * walking the chain of linked futures its state points to. isCancelled returns that fixed flag
 * instead of re-reading state, and isImmediate is always true.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class ResolvedFuture extends AbstractFuture {
    public final boolean cancellationRequested;

    public ResolvedFuture(InputFuture input) {
        super(true);
        boolean cancelled = true;
        linkInput(input);
        AtomicReferenceFieldUpdater updater = AbstractFuture.stateUpdater;
        FutureState state = (FutureState) updater.get(this);
        // Only a LinkedFutureState has a chain to follow; any other state leaves the flag false.
        LinkedFutureState linked = state instanceof LinkedFutureState ? (LinkedFutureState) state : null;
        if (linked != null) {
            AbstractFuture current = linked.getFuture();
            // Walk up the chain of linked futures until one reports cancellation
            while (true) {
                if (current.isCancelled()) {
                    this.cancellationRequested = cancelled;
                    return;
                }
                FutureState currentState = (FutureState) updater.get(current);
                LinkedFutureState pending = currentState instanceof LinkedFutureState ? (LinkedFutureState) currentState : null;
                // The walk ends at the first future whose state is not linked; reaching it without
                // meeting a cancelled future sets the flag false.
                if (pending == null) {
                    break;
                }
                current = pending.getFuture();
            }
        }
        cancelled = false;
        this.cancellationRequested = cancelled;
    }

    @Override
    public final boolean isCancelled() {
        return this.cancellationRequested;
    }

    @Override
    public final boolean isImmediate() {
        return true;
    }
}
