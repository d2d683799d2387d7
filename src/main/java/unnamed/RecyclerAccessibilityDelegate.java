/*
 * Accessibility delegate for a RecyclerView that forwards event setup, node info and unhandled
 * actions to the view's layout manager. It passes the layout manager the recycler and state of the
 * RecyclerView that the layout manager holds. Each forward is skipped while the adapter has
 * pending updates or no layout manager is set; in that case only the base behaviour applies. It
 * also holds an item-level delegate created with itself as owner.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final RecyclerView recyclerView;
    /**
     * Per-item delegate; the constructor gives it a new instance bound to this delegate.
     */
    public ItemAccessibilityDelegate accessibilityDelegate;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ItemAccessibilityDelegate itemDelegate = this.accessibilityDelegate;
        if (itemDelegate != null) {
            this.accessibilityDelegate = itemDelegate;
        } else {
            this.accessibilityDelegate = new ItemAccessibilityDelegate(this);
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // Only events whose source view is a RecyclerView get layout-manager details, and the
        // pending-update check uses this delegate's own RecyclerView, not the event's view.
        if (view instanceof RecyclerView && !this.recyclerView.hasPendingAdapterUpdates()) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().onInitializeAccessibilityEvent(accessibilityEvent);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoWrapper info) {
        // The wrapped delegate first fills the raw node info, and the layout manager then adds its
        // own data through the wrapper, so base data is always present.
        originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
        RecyclerView recyclerView = this.recyclerView;
        if (!recyclerView.hasPendingAdapterUpdates() && recyclerView.getLayoutManager() != null) {
            LayoutManagerBase layoutManager = recyclerView.getLayoutManager();
            RecyclerView recyclerView2 = layoutManager.recyclerView;
            layoutManager.onInitializeAccessibilityNodeInfo(recyclerView2.mRecycler, recyclerView2.mState, info);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // The base delegate gets the first chance at the action. The layout manager is consulted
        // only if the base declines, and false is returned when the adapter has pending updates or
        // no layout manager exists.
        if (super.performAccessibilityAction(view, action, bundle)) {
            return true;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (!recyclerView.hasPendingAdapterUpdates() && recyclerView.getLayoutManager() != null) {
            LayoutManagerBase layoutManager = recyclerView.getLayoutManager();
            RecyclerView recyclerView2 = layoutManager.recyclerView;
            return layoutManager.performAccessibilityAction(recyclerView2.mRecycler, recyclerView2.mState, action, bundle);
        }
        return false;
    }
}
