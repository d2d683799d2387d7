/* Stand-in for AppCompat's image tint helper: applies the tint set on an ImageView to its drawable. */
package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class ImageTintHelper {
    public final ImageView view;
    public TintState tintInfo;
    public int level;

    public ImageTintHelper(ImageView view) {
        this.view = view;
    }

    /** Takes android:tint from the layout. */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads only the tint, not the tint mode or app:srcCompat that AppCompat's image helper
        // also reads.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                new int[] {android.R.attr.tint}, defStyleAttr, 0);
        if (a.hasValue(0)) {
            tintInfo = new TintState(0);
            tintInfo.tintList = a.getColorStateList(0);
            tintInfo.hasTintList = true;
        }
        a.recycle();
        applyImageTint();
    }

    public void applyImageTint() {
        if (tintInfo != null) tintInfo.applyTo(view.getDrawable());
    }
}
