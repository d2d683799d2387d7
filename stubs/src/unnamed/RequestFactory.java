package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph: a request factory, derived from its parent. */
public final class RequestFactory {
    public final RequestFactory parent;

    public RequestFactory(RequestFactory parent) {
        this.parent = parent;
    }
}
