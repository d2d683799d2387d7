/* Stand-in for AppCompat's tint info: a tint list and mode, each with whether it was set. */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintState {
    public final int kind;
    public ColorStateList tintList;
    public boolean hasTintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;

    public TintState(int kind) {
        this.kind = kind;
    }

    /** Applies what was set to the drawable. */
    public void applyTo(Drawable drawable) {
        if (drawable == null) return;
        if (hasTintList) drawable.setTintList(tintList);
        if (hasTintMode) drawable.setTintMode(tintMode);
    }
}
