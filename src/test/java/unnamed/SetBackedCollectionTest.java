/*
 * onStart must reach every listener in the set: one adds 1 and the other adds 10, so the counter
 * ends at 11.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;

public class SetBackedCollectionTest {
    @Test
    public void startReachesEveryListenerInTheSet() {
        int[] starts = {0};
        Set<StartListener> set = new LinkedHashSet<>();
        set.add(() -> starts[0]++);
        set.add(() -> starts[0] += 10);
        new SetBackedCollection(set).onStart();
        assertEquals(11, starts[0]);
    }
}
