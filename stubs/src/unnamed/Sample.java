/* Stand-in for the media library's weighted sample of a PercentileTracker. */
package unnamed;

public final class Sample {
    public int sequence;
    public int weight;
    public float value;
}
