package unnamed;

/** Stand-in for the ad SDK's ad loader: the request it sends. */
public final class AdLoader {
    public final String baseAdUnitId;
    public final String adSubmitUrl;
    public final String referenceUrl;
    public final String request;

    public AdLoader(String baseAdUnitId, String adSubmitUrl, String referenceUrl, String request) {
        this.baseAdUnitId = baseAdUnitId;
        this.adSubmitUrl = adSubmitUrl;
        this.referenceUrl = referenceUrl;
        this.request = request;
    }
}
