package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph: holds the context module images load with. */
public final class ImageLoaderModule implements InstanceProvider {
    public final ContextModule contextModule;

    public ImageLoaderModule(ContextModule contextModule) {
        this.contextModule = contextModule;
    }

    @Override
    public ContextModule get() {
        return contextModule;
    }
}
