/* Stand-in for AppCompat's drawable loader: the drawable resource from the context's theme. */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceDrawables {
    private ResourceDrawables() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Skips AppCompat's vector-compat and tint handling that AppCompatResources.getDrawable
        // applies.
        return context.getDrawable(resId);
    }
}
