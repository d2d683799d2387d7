package unnamed;

import android.util.Log;

/** Stand-in for the ad SDK's logger. */
public final class DeviceFingerprint {
    private static final String TAG = "Ads";

    private DeviceFingerprint() {
    }

    public static void logFailure(int code) {
        Log.w(TAG, "Signal failure " + code);
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }
}
