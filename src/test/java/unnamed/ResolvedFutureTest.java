/*
 * Shows that ResolvedFuture reads cancellation through a chain of linked AbstractFutures only when
 * it is built. Linking a cancelled input afterwards does not change it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResolvedFutureTest {
    @Test
    public void seesCancellationAlongTheLinkedChainAtConstructionOnly() {
        AbstractFuture cancelled = new AbstractFuture(false) {};
        cancelled.linkInput(() -> true);
        AbstractFuture following = new AbstractFuture(false) {};
        following.linkInput(cancelled);
        assertTrue(new ResolvedFuture(following).isCancelled());
        // A ResolvedFuture built over another ResolvedFuture reports itself as immediate.
        assertTrue(new ResolvedFuture(new ResolvedFuture(cancelled)).isImmediate());

        AbstractFuture pending = new AbstractFuture(false) {};
        ResolvedFuture resolved = new ResolvedFuture(pending);
        assertFalse(resolved.isCancelled());
        pending.linkInput(() -> true);
        assertFalse(resolved.isCancelled());
    }
}
