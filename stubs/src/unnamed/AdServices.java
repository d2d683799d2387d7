package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for the ad SDK's service singleton: its resources come from the context it was given, if any. */
public final class AdServices {
    public static final AdServices instance = new AdServices();

    public final ResourceHolder resourceHolder = new ResourceHolder();

    public static final class ResourceHolder {
        public volatile Context context;

        public Resources getResources() {
            return context != null ? context.getResources() : null;
        }
    }
}
