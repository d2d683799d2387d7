package unnamed;

/** Stand-in for the ad SDK's dependency-injection provider: get() supplies an instance. */
public interface Dependency {
    Object get();

    /** Wraps the provider so that it creates its instance once. */
    static Dependency cached(Dependency provider) {
        return new CachedProvider(provider);
    }
}
