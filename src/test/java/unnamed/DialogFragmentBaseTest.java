/*
 * Checks that DialogFragmentBase builds its dialog once, keeps showsDialog false, and passes
 * onCancel on to its cancel listener.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentBaseTest {
    @Test
    public void buildsOneDialogAndForwardsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFragmentBase fragment = new DialogFragmentBase();
        // commitNow attaches the fragment synchronously, so it has its activity before the dialog
        // is built.
        activity.getFragmentManager().beginTransaction().add(fragment, "dialog").commitNow();
        Dialog dialog = fragment.onCreateDialog();
        // A second call returns the same dialog, so it is cached rather than rebuilt.
        assertSame(dialog, fragment.onCreateDialog());
        assertFalse(fragment.showsDialog);
        DialogInterface[] heard = new DialogInterface[1];
        // The listener receives the very dialog passed to onCancel.
        fragment.cancelListener = d -> heard[0] = d;
        fragment.onCancel(dialog);
        assertSame(dialog, heard[0]);
    }
}
