package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import java.util.ArrayList;

/** Stand-in for the ad SDK's ad response: holds what it is built with. */
public final class AdResponse {
    public final Bundle appSettings;
    public final VersionInfo versionInfo;
    public final ApplicationInfo applicationInfo;
    public final String packageName;
    public final ArrayList permissions;
    public final PackageInfo packageInfo;
    public final String signals;
    public final String sdkVersion;
    public final String anchor;
    public final String parentId;
    public final boolean preCached;
    public final boolean configEnabled;
    public final Bundle extras;

    public AdResponse(Bundle appSettings, VersionInfo versionInfo, ApplicationInfo applicationInfo, String packageName, ArrayList permissions, PackageInfo packageInfo, String signals, String sdkVersion, String anchor, String parentId, boolean preCached, boolean configEnabled, Bundle extras) {
        this.appSettings = appSettings;
        this.versionInfo = versionInfo;
        this.applicationInfo = applicationInfo;
        this.packageName = packageName;
        this.permissions = permissions;
        this.packageInfo = packageInfo;
        this.signals = signals;
        this.sdkVersion = sdkVersion;
        this.anchor = anchor;
        this.parentId = parentId;
        this.preCached = preCached;
        this.configEnabled = configEnabled;
        this.extras = extras;
    }
}
