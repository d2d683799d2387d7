package unnamed;

/** Stand-in for the ad SDK's request info. */
public final class AdRequestInfo {
    public final boolean testMode;

    public AdRequestInfo(boolean testMode) {
        this.testMode = testMode;
    }
}
