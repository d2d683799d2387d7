/*
 * Stand-in for AndroidX ConstraintLayout (served only as an AAR): no constraint solver; its
 * children stack top to bottom, as in a vertical LinearLayout.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {
    /**
     * AndroidX also offers a constructor taking only a Context.
     */
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
