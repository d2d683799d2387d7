package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph: the parts one component shares with its modules. */
public final class ComponentImpl {
    public final Resolver resolver;
    public final RequestFactory requestFactory;
    public final MediaCache mediaCache;
    public final Bridge bridge;

    public ComponentImpl(Resolver resolver, RequestFactory requestFactory, MediaCache mediaCache, Bridge bridge) {
        this.resolver = resolver;
        this.requestFactory = requestFactory;
        this.mediaCache = mediaCache;
        this.bridge = bridge;
    }

    public RequestFactory requestFactory() {
        return requestFactory;
    }

    public Bridge bridge() {
        return bridge;
    }
}
