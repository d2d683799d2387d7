package unnamed;

/** Stand-in for the ad SDK's double-checked provider: asks its source once and keeps the instance. */
public final class CachedProvider implements InstanceProvider {
    private Dependency source;
    private Object instance;

    public CachedProvider(Dependency source) {
        this.source = source;
    }

    @Override
    public synchronized Object create() {
        if (source != null) {
            instance = source.get();
            source = null;
        }
        return instance;
    }
}
