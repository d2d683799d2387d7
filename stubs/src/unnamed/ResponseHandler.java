package unnamed;

/** Stand-in for the ad SDK's response module of one ad load. */
public final class ResponseHandler {
    public final AdContext adContext;
    public final AdRequestInfo requestInfo;
    public final Object extra;

    public ResponseHandler(AdContext adContext, AdRequestInfo requestInfo, Object extra) {
        this.adContext = adContext;
        this.requestInfo = requestInfo;
        this.extra = extra;
    }
}
