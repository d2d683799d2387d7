package unnamed;

/** Stand-in for the ad SDK's action bound to one ad load. */
public final class BoundAction {
    public final AdDependencies dependencies;
    public final AdContext adContext;
    public final AdRequestInfo requestInfo;
    public final int kind;

    public BoundAction(AdDependencies dependencies, AdContext adContext, AdRequestInfo requestInfo, int kind) {
        this.dependencies = dependencies;
        this.adContext = adContext;
        this.requestInfo = requestInfo;
        this.kind = kind;
    }
}
