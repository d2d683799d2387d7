/*
 * Shows the fragment's view in a new Dialog pinned to the bottom edge, full width and as tall as
 * its content; dismissing the dialog detaches the view, which runs onDestroyView.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

/** A bottom sheet: the fragment's view shown in a dialog along the bottom edge. */
public abstract class BaseSheetFragment extends BaseFragment {
    public Dialog dialog;

    public final void show(Activity activity) {
        dialog = new Dialog(activity);
        // attach with a null container leaves the view unparented, as setContentView needs.
        dialog.setContentView(attach(activity, null));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(d -> detach());
        dialog.show();
    }

    public final void dismiss() {
        // Before the first show there is no dialog, so this does nothing.
        if (dialog != null) dialog.dismiss();
    }
}
