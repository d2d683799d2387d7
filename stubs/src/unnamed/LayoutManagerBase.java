package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for AndroidX RecyclerView.LayoutManager (renamed in the app): a RecyclerView's layout manager: measures and places the list's item views. */
public abstract class LayoutManagerBase {
    public RecyclerView recyclerView;

    public abstract void measure(int widthSpec, int heightSpec);

    public abstract void layout();

    public abstract void scrollToPositionWithOffset(int position, int offset);

    /** How far the items reach past the list's end, across and down: the room left to scroll forward. */
    private int[] scrollRange() {
        // Uses child edges and scrollX/scrollY, where the library asks RecyclerView's
        // canScrollVertically and canScrollHorizontally.
        RecyclerView rv = recyclerView;
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            right = Math.max(right, child.getRight());
            bottom = Math.max(bottom, child.getBottom());
        }
        return new int[] {right + rv.getPaddingRight() - rv.getWidth(), bottom + rv.getPaddingBottom() - rv.getHeight()};
    }

    private boolean canScroll(int direction) {
        int[] range = scrollRange();
        RecyclerView rv = recyclerView;
        return direction > 0 ? rv.getScrollX() < range[0] || rv.getScrollY() < range[1]
                : rv.getScrollX() > 0 || rv.getScrollY() > 0;
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        event.setScrollable(canScroll(1) || canScroll(-1));
        event.setItemCount(recyclerView.mState.getItemCount());
    }

    public void onInitializeAccessibilityNodeInfo(Recycler recycler, RecyclerView.State state,
                                                  AccessibilityNodeInfoWrapper info) {
        AccessibilityNodeInfo node = info.nodeInfo;
        if (canScroll(-1)) node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        if (canScroll(1)) node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        node.setScrollable(canScroll(1) || canScroll(-1));
        // Always reports one column and a row per item; the library counts items on an axis only
        // when the layout manager scrolls along it.
        node.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(state.getItemCount(), 1, false));
    }

    /** Scrolls a page forward or back, along the axis the items overflow, as far as they reach. */
    public boolean performAccessibilityAction(Recycler recycler, RecyclerView.State state, int action, Bundle args) {
        int direction = action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD ? 1
                : action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ? -1 : 0;
        if (direction == 0 || !canScroll(direction)) return false;
        RecyclerView rv = recyclerView;
        int[] range = scrollRange();
        // Moves only one axis, with a clamped scrollTo; the library scrolls a page along every
        // axis that can scroll.
        if (range[1] > 0) {
            int page = rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
            rv.scrollTo(rv.getScrollX(), Math.max(0, Math.min(range[1], rv.getScrollY() + direction * page)));
        } else {
            int page = rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
            rv.scrollTo(Math.max(0, Math.min(range[0], rv.getScrollX() + direction * page)), rv.getScrollY());
        }
        return true;
    }
}
