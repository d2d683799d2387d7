package unnamed;

/** Stand-in for the ad SDK's response builder: the parts an ad response is built from. */
public final class ResponseBuilder {
    public Object signalsProvider;
    public Object precacheSource;
    public Object adConfig;
    public Object versionInfo;
    public Object applicationInfo;
    public Object packageName;
    public Object permissions;
    public Object packageInfo;
    public Object sdkVersion;
}
