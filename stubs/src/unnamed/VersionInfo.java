package unnamed;

/** Stand-in for the ad SDK's version. */
public final class VersionInfo {
    public final String version;

    public VersionInfo(String version) {
        this.version = version;
    }
}
