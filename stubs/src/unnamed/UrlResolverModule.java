package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph: provides the URL resolver and holds its component. */
public final class UrlResolverModule implements InstanceProvider {
    public final UrlResolver resolver;
    public final ComponentImpl component;

    public UrlResolverModule(UrlResolver resolver, ComponentImpl component) {
        this.resolver = resolver;
        this.component = component;
    }

    @Override
    public UrlResolver get() {
        return resolver;
    }
}
