package unnamed;

/** Stand-in for the ad SDK's module factory: supplies one part of its response module, chosen by kind. */
public final class Factory implements Dependency {
    public final ResponseHandler handler;
    public final int kind;

    public Factory(ResponseHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return handler.adContext;
            case 1:
                return handler.requestInfo;
            case 2:
                return handler.extra;
            default:
                return handler;
        }
    }
}
