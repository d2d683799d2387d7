/* Stand-in for the support library's dialog fragment: a fragment that builds a dialog and hears its cancel. */
package unnamed;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;

public abstract class DialogHostFragment extends Fragment implements DialogInterface.OnCancelListener {
    public boolean showsDialog = true;

    /** The context of the activity hosting the fragment; null while detached. */
    public Context getHostContext() {
        return getContext();
    }

    /**
     * Abstract here; DialogFragment's default returns a plain Dialog.
     */
    public abstract Dialog onCreateDialog();
}
