package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph: provides the base URL and holds its component. */
public final class UrlModule implements InstanceProvider {
    public final BaseUrlProvider baseUrl;
    public final ComponentImpl component;

    public UrlModule(BaseUrlProvider baseUrl, ComponentImpl component) {
        this.baseUrl = baseUrl;
        this.component = component;
    }

    @Override
    public BaseUrlProvider get() {
        return baseUrl;
    }
}
