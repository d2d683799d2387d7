/* Stand-in for AppCompat's background tint helper: applies the tint set on a view to its background. */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public final class BackgroundTintHelper {
    public final View view;
    public final TintState tint = new TintState(0);

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    /** Takes android:backgroundTint from the layout. */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads only android:backgroundTint; AppCompat's helper also reads the tint mode from the
        // layout.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.backgroundTint},
                defStyleAttr, 0);
        if (a.hasValue(0)) setTintList(a.getColorStateList(0));
        a.recycle();
    }

    public void applyTint() {
        tint.applyTo(view.getBackground());
    }

    public ColorStateList getTintList() {
        return tint.hasTintList ? tint.tintList : null;
    }

    public void setTintList(ColorStateList tintList) {
        tint.tintList = tintList;
        tint.hasTintList = true;
        applyTint();
    }

    public PorterDuff.Mode getTintMode() {
        return tint.hasTintMode ? tint.tintMode : null;
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        tint.tintMode = tintMode;
        tint.hasTintMode = true;
        applyTint();
    }

    /** A new background resource gets the tint that was set. */
    public void onSetBackgroundResource(int resId) {
        applyTint();
    }

    public void onBackgroundChanged() {
        applyTint();
    }
}
