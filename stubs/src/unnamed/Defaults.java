package unnamed;

import android.os.Bundle;

/** Stand-in for the ad SDK's defaults: an empty settings bundle. */
public final class Defaults {
    public static final Dependency defaultProvider = Bundle::new;

    private Defaults() {
    }
}
