/*
 * Static wrappers for a state check, logging under one tag and window inset setup.
 */
package unnamed;

import android.util.Log;
import android.view.Window;

/** State checks, logging and window helpers of the bundled support code. */
public final class SupportUtils {
    private SupportUtils() {
    }

    public static void checkState(boolean state) {
        // Throws with no message, so the stack trace is the only clue.
        if (!state) throw new IllegalStateException();
    }

    public static void logInfo(String message) {
        Log.i("Stream", message);
    }

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        // Window.setDecorFitsSystemWindows exists from API 30 on, so callers must check the level
        // first.
        window.setDecorFitsSystemWindows(fits);
    }
}
