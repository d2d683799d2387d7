package unnamed;

/** Stand-in for the ad SDK's provider of a pending result. */
public final class ResultProvider {
    public final PendingResult pending;

    public ResultProvider(PendingResult pending) {
        this.pending = pending;
    }

    public Object provide() {
        return pending;
    }
}
