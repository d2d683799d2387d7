package unnamed;

/** Stand-in for the ad SDK's details of an ad event. */
public final class EventDetails {
    public final String message;

    public EventDetails(String message) {
        this.message = message;
    }
}
