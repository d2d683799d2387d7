/*
 * Click handler shared by screens, its action chosen by kind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Screen clicks; 4 is a screen's back button. */
public final class ScreenClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ScreenClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Every other kind does nothing; kind 4 finishes the activity, taking the user back to the
        // screen beneath it.
        if (kind == 4) {
            activity.finish();
        }
    }
}
