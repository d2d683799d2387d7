/* Stand-in for AppCompat's drawable fixes for old platform bugs; none apply on the levels served here. */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableFixer {
    private DrawableFixer() {
    }

    public static void fix(Drawable drawable) {
    }
}
