package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Computes the weighted median of a stream of data points.
 *
 * <p>The tracker relies on a maximum total weight for its input data points. Whenever this maximum
 * total weight is reached, old data points will silently decay away from the total weight.
 *
 * <p>No interpolation is done: the first element whose accumulated weight reaches half of the total
 * weight is returned.
 */
public final class PercentileTracker {
    /**
     * At most five expired samples are kept for reuse; any beyond that are dropped.
     */
    private static final int SAMPLE_POOL_MAX_SIZE = 5;

    /**
     * Compares by sequence and is used to properly expire data points forming the total weight
     * window.
     */
    public static final SampleComparator bySequence = new SampleComparator(10);

    /** Used for fast percentile retrieval. */
    public static final SampleComparator byValue = new SampleComparator(11);

    public int nextSequence;
    public int totalWeight;
    public int poolSize;
    public final int maxWeight;
    public final Sample[] samplePool = new Sample[SAMPLE_POOL_MAX_SIZE];
    public final ArrayList samples = new ArrayList();
    /**
     * -1 means unsorted, 1 sorted by sequence, 0 sorted by value. The list is re-sorted only when
     * switching between add and percentile.
     */
    public int sortOrder = -1;

    public PercentileTracker(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    /**
     * Adds a data point to this tracker, updating the total weight window and maybe expiring the
     * oldest data points.
     *
     * @param weight the weight of the data point to add.
     * @param value the actual value of the data point.
     */
    public final void add(int weight, final float value) {
        // Expiry trims from index 0, so the list must be oldest first before the new sample is
        // appended.
        if (sortOrder != 1) {
            Collections.sort(samples, bySequence);
            sortOrder = 1;
        }

        Sample last;
        if (poolSize > 0) {
            int idx = --poolSize;
            last = samplePool[idx];
        } else {
            last = new Sample();
        }

        last.sequence = nextSequence++;
        last.weight = weight;
        last.value = value;
        samples.add(last);
        totalWeight += weight;
        // Trims the oldest weight until the total fits. Example: maxWeight 10, weights 4 and 5,
        // add 3; the total is 12 and the overflow 2. The oldest sample shrinks from 4 to 2 and the
        // total becomes 10.
        while (totalWeight > maxWeight) {
            int overflow = totalWeight - maxWeight;
            Sample sample = (Sample)samples.get(0);
            if (sample.weight <= overflow) {
                totalWeight -= sample.weight;
                samples.remove(0);
                if (poolSize < SAMPLE_POOL_MAX_SIZE) {
                    samplePool[poolSize++] = sample;
                }
            } else {
                sample.weight -= overflow;
                totalWeight -= overflow;
            }
        }
    }

    /** Returns the weighted median, or NaN when no data points are held. */
    public final float percentile() {
        if (sortOrder != 0) {
            Collections.sort(samples, byValue);
            sortOrder = 0;
        }

        // Example: weights 2, 3 and 5 in value order give a total of 10 and a target of 5. The
        // running sum reaches 5 at the second sample, so its value is returned.
        float targetWeight = 0.5F * totalWeight;
        int accum = 0;

        for(int i = 0; i < samples.size(); ++i) {
            Sample sample = (Sample)samples.get(i);
            accum += sample.weight;
            if (accum >= targetWeight) {
                return sample.value;
            }
        }

        return samples.isEmpty() ? Float.NaN : ((Sample)samples.get(samples.size() - 1)).value;
    }
}
