/*
 * Given a poller, WorkerThread calls it until it returns false, so a counter starting at 3 ends at
 * -1 after four calls. Given a number and a string, run() hands the string to StringProcessor.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerThreadTest {
    @Test
    public void drainsThePollerOrHandsTheStringOn() throws InterruptedException {
        int[] left = {3};
        WorkerThread decoder = new WorkerThread(() -> left[0]-- > 0);
        decoder.start();
        decoder.join();
        assertEquals(-1, left[0]);
        new WorkerThread(2, "http://127.0.0.1/ping").run();
        assertTrue(StringProcessor.processed.contains("http://127.0.0.1/ping"));
    }
}
