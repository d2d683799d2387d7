/*
 * Singleton observer that pushes an app foreground or background change to every tracked entry's
 * script target, and reports whether any view-tracked entry holds window focus.
 */
package unnamed;

import android.view.View;

import java.util.Collections;

public final class ForegroundDispatcher extends VisibilityObserver {
    public static final ForegroundDispatcher INSTANCE = new ForegroundDispatcher();

    @Override
    public final void dispatchForegroundState(boolean foreground) {
        for (Object item : Collections.unmodifiableCollection(ActivityTracker.registry.trackedEntries)) {
            TrackedEntry entry = (TrackedEntry) item;
            StateHolder holder = entry.stateHolder;
            // Entries whose host reference is cleared are skipped, so only entries with a live
            // host receive the "setState" call.
            if (holder.hostReference.get() != null) {
                String state = foreground ? "foregrounded" : "backgrounded";
                ScriptBridge.callMethod(holder.getTarget(), "setState", state, holder.scriptName);
            }
        }
    }

    @Override
    public final boolean hasFocusedView() {
        for (Object item : Collections.unmodifiableCollection(ActivityTracker.registry.viewTrackedEntries)) {
            TrackedEntry entry = (TrackedEntry) item;
            View view = entry.view.get();
            // A cleared view reference counts as unfocused; the first focused view ends the scan
            // with true.
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }
}
