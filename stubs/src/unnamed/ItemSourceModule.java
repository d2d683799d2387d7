package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph: holds the provider of items. */
public final class ItemSourceModule implements InstanceProvider {
    public final Dependency source;

    public ItemSourceModule(Dependency source) {
        this.source = source;
    }

    @Override
    public Dependency get() {
        return source;
    }
}
