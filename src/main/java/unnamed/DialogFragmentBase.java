/*
 * Supplies the host fragment's dialog. A preassigned dialog takes priority; otherwise a plain
 * AlertDialog is built once from the host context and reused on later calls. Cancellation is
 * forwarded to an optional listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public class DialogFragmentBase extends DialogHostFragment {
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog builtDialog;

    public AlertDialog dialog;

    @Override
    public final Dialog onCreateDialog() {
        if (dialog == null) {
            // showsDialog is cleared on every call that has no preassigned dialog, including calls
            // that reuse builtDialog.
            showsDialog = false;
            if (builtDialog == null) {
                Context context = getHostContext();
                // The host context must be non-null here, or checkNotNull throws
                // NullPointerException.
                Intrinsics.checkNotNull(context);
                builtDialog = new AlertDialog.Builder(context).create();
            }

            return builtDialog;
        } else {
            return dialog;
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The listener is read into a local once, so the null check and the call see the same
        // listener.
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialog);
        }

    }
}
