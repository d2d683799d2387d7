/*
 * A one-shot listener that unregisters itself on the first attach and then notifies
 * ViewAttachHelper.
 */
package unnamed;

import android.view.View;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing the listener first keeps later attaches of the same view from calling the
        // helper again.
        view.removeOnAttachStateChangeListener(this);
        ViewAttachHelper.onViewAttached(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
