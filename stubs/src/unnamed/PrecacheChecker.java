package unnamed;

/** Stand-in for the ad SDK's pre-cache source. */
public final class PrecacheChecker {
    public final boolean available;

    public PrecacheChecker(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
