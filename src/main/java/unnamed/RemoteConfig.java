/*
 * Immutable holder for the server's version answer: on and maintenance flags with a reason, the
 * minimum app version both as text and as a number, an update URL and a notice. Nothing here
 * checks or defaults any value.
 */
package unnamed;

/** The API's /version answer, as AppUtils.fetchRemoteConfig reads it. */
public final class RemoteConfig {
    public final boolean enabled;
    public final boolean maintenance;
    public final String reason;
    public final String minAppVersion;
    /**
     * The numeric counterpart of minAppVersion's text.
     */
    public final int minAppCode;
    public final String updateUrl;
    public final String notice;

    public RemoteConfig(boolean enabled, boolean maintenance, String reason, String minAppVersion, int minAppCode,
                        String updateUrl, String notice) {
        this.enabled = enabled;
        this.maintenance = maintenance;
        this.reason = reason;
        this.minAppVersion = minAppVersion;
        this.minAppCode = minAppCode;
        this.updateUrl = updateUrl;
        this.notice = notice;
    }
}
