/* Stand-in for AppCompat's theme check; there is no AppCompat theme to require here, so it checks nothing. */
package unnamed;

import android.content.Context;
import android.view.View;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /**
     * The empty body never throws. AppCompat's check throws IllegalArgumentException when the
     * view's theme is not an AppCompat theme.
     */
    public static void checkTheme(Context context, View view) {
    }
}
