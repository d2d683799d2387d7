/*
 * Checks that ListenerBatch notifies a single listener once, and notifies each listener held by a
 * list of results.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class ListenerBatchTest {
    @Test
    public void notifiesTheListenerEachResultHolds() {
        int[] calls = {0};
        ResultPayload listener = () -> calls[0]++;
        new ListenerBatch(listener).notifyListeners();
        assertEquals(1, calls[0]);
        // Two results each hold the listener, adding two calls to the earlier one for a total of
        // 3.
        new ListenerBatch(Arrays.asList(Results.immediate(listener), Results.immediate(listener))).notifyListeners();
        assertEquals(3, calls[0]);
    }
}
