/*
 * Registers a Runnable for a view in ViewRegistry.registry and adds a ViewAttachListener, then
 * attaches, detaches and reattaches the view inside a set-up Activity. The Runnable must have run
 * exactly once, so the second attach runs nothing.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAttachListenerTest {
    @Test
    public void runsOncePerRegistration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View view = new View(activity);
        int[] runs = {0};
        ViewRegistry.registry.put(view, (Runnable) () -> runs[0]++);
        view.addOnAttachStateChangeListener(new ViewAttachListener());
        root.addView(view);
        root.removeView(view);
        root.addView(view);
        assertEquals(1, runs[0]);
    }
}
