/*
 * Checks PercentileTracker's weighted median: NaN when empty, then the value at which cumulative
 * weight, taken in value order, reaches half. Weight above the cap of 10 is dropped from the
 * oldest entries first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PercentileTrackerTest {
    @Test
    public void weightedMedianAfterOldWeightExpires() {
        PercentileTracker t = new PercentileTracker(10);
        assertTrue(Float.isNaN(t.percentile()));
        t.add(2, 30f);
        t.add(3, 10f);
        t.add(5, 20f);
        // By value 10 (3), 20 (5), 30 (2): half of 10 is reached at 20.
        assertEquals(20f, t.percentile(), 0f);
        // Total 14: the oldest (30) goes, the next oldest (10) shrinks to 1; by value 5 (4), 10 (1), 20 (5).
        t.add(4, 5f);
        // Half of 10 is 5, reached at 5 (4) plus 10 (1).
        assertEquals(10f, t.percentile(), 0f);
    }
}
