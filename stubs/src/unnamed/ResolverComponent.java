package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph: holds the resolver component. */
public final class ResolverComponent implements InstanceProvider {
    public final ComponentImpl impl;

    public ResolverComponent(ComponentImpl impl) {
        this.impl = impl;
    }

    @Override
    public ComponentImpl get() {
        return impl;
    }
}
