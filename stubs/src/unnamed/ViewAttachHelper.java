/* Stand-in for the UI library's attach helper: runs the action registered for a view as it is attached. */
package unnamed;

import android.view.View;

public final class ViewAttachHelper {
    private ViewAttachHelper() {
    }

    public static void onViewAttached(View view) {
        Runnable action = (Runnable) ViewRegistry.registry.get(view);
        if (action != null) action.run();
    }
}
