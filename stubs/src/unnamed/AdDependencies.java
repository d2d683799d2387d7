package unnamed;

/** Stand-in for the ad SDK's dependencies of one ad load. */
public final class AdDependencies {
    public final AdComponent component;

    public AdDependencies(AdComponent component) {
        this.component = component;
    }
}
