package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph. */
public final class RequestServerModule implements InstanceProvider {
    public final RequestServer server;

    public RequestServerModule(RequestServer server) {
        this.server = server;
    }

    @Override
    public RequestServer get() {
        return server;
    }
}
