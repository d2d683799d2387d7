/*
 * Checks ForegroundDispatcher against ActivityTracker's shared registry. One part covers
 * foreground and background states sent as JavaScript to each tracked session's WebView. The other
 * covers whether any view entry is in a focused window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundDispatcherTest {
    /**
     * The registry is static, so both lists are emptied after each test to keep entries from
     * reaching the next one.
     */
    @After
    public void clear() {
        ActivityTracker.registry.trackedEntries.clear();
        ActivityTracker.registry.viewTrackedEntries.clear();
    }

    @Test
    public void tellsLiveSessionsTheStateAndFindsAFocusedView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        WebView host = new WebView(activity);
        View unattached = new View(activity);
        ActivityTracker.registry.trackedEntries.add(new TrackedEntry(new StateHolder(host, "session-1"), unattached));
        // An entry whose holder has no WebView must be passed over without failing the dispatch.
        ActivityTracker.registry.trackedEntries.add(new TrackedEntry(new StateHolder(null, "gone"), unattached));

        ForegroundDispatcher.INSTANCE.dispatchForegroundState(true);
        // The state and session id are quoted into a bridge.setState call; the shadow records the
        // last evaluated script.
        assertEquals("bridge.setState(\"foregrounded\",\"session-1\")", shadowOf(host).getLastEvaluatedJavascript());
        ForegroundDispatcher.INSTANCE.dispatchForegroundState(false);
        assertEquals("bridge.setState(\"backgrounded\",\"session-1\")", shadowOf(host).getLastEvaluatedJavascript());

        // A view not attached to a window, or no view at all, doesn't count as focused.
        ActivityTracker.registry.viewTrackedEntries.add(new TrackedEntry(new StateHolder(null, "a"), unattached));
        ActivityTracker.registry.viewTrackedEntries.add(new TrackedEntry(new StateHolder(null, "b"), null));
        assertFalse(ForegroundDispatcher.INSTANCE.hasFocusedView());
        // Focus is given to the window first, so the decor view added next is in a focused window.
        controller.windowFocusChanged(true);
        ActivityTracker.registry.viewTrackedEntries.add(
                new TrackedEntry(new StateHolder(null, "c"), activity.getWindow().getDecorView()));
        assertTrue(ForegroundDispatcher.INSTANCE.hasFocusedView());
    }
}
