package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph. */
public final class MetadataModule implements InstanceProvider {
    public final MetadataProvider provider;

    public MetadataModule(MetadataProvider provider) {
        this.provider = provider;
    }

    @Override
    public MetadataProvider get() {
        return provider;
    }
}
