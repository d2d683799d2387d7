package unnamed;

/** Stand-in for the ad SDK's wrapped object handed across its interfaces. */
public final class ViewWrapper {
    public final Object value;

    public ViewWrapper(Object value) {
        this.value = value;
    }
}
