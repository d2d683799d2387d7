/*
 * Parses JSON with the string keys "0", "1" and "2" and expects toMap() to return Integer keys,
 * the number as a Long and both booleans unchanged.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchProgressTest {
    @Test
    public void parsedProgressRoundTripsItsMap() {
        HashMap<Integer, Object> expected = new HashMap<>();
        expected.put(0, 125000L);
        expected.put(1, true);
        expected.put(2, false);
        assertEquals(expected, new WatchProgress("{\"0\":125000,\"1\":true,\"2\":false}").toMap());
    }
}
