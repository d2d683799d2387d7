/* Stand-in for AppCompat's tint context wrapper; the platform resources already resolve tints, so the context is used as is. */
package unnamed;

import android.content.Context;

public final class ContextWrapping {
    private ContextWrapping() {
    }

    public static Context wrap(Context context) {
        return context;
    }
}
