package unnamed;

/** Stand-in for the ad SDK's raw signals with the times they were collected between. */
public final class RawSignals {
    public final long startTime;
    public final long endTime;

    public RawSignals(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
