/*
 * Stand-in for AndroidX LinearLayoutManager: places the items in rows of spanCount cells (one for a
 * list) down the view, or side by side across it.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import unnamed.LayoutManagerBase;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;

public class LinearLayoutManager extends LayoutManagerBase {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    int spanCount = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored here, while AndroidX places the items from the end when it is
        // true.
        this.orientation = orientation;
    }

    private static int outerWidth(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public void measure(int widthSpec, int heightSpec) {
        RecyclerView rv = recyclerView;
        int padW = rv.getPaddingLeft() + rv.getPaddingRight();
        int padH = rv.getPaddingTop() + rv.getPaddingBottom();
        // Every child is measured and placed here, while AndroidX lays out only the items in view
        // and recycles the rest.
        int count = rv.getChildCount();
        if (orientation == VERTICAL) {
            int width = View.MeasureSpec.getMode(widthSpec) == UNSPECIFIED ? 0 : View.MeasureSpec.getSize(widthSpec);
            int cell = Math.max(0, (width - padW) / spanCount);
            int total = 0;
            for (int row = 0; row < count; row += spanCount) {
                int rowHeight = 0;
                for (int i = row; i < Math.min(count, row + spanCount); i++) {
                    View child = rv.getChildAt(i);
                    rv.measureItem(child, makeMeasureSpec(cell, width == 0 ? UNSPECIFIED : EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
                    rowHeight = Math.max(rowHeight, outerHeight(child));
                }
                total += rowHeight;
            }
            rv.setMeasured(width, View.resolveSize(total + padH, heightSpec));
        } else {
            int height = View.MeasureSpec.getMode(heightSpec) == UNSPECIFIED ? 0 : View.MeasureSpec.getSize(heightSpec);
            int total = 0;
            int maxHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = rv.getChildAt(i);
                rv.measureItem(child, makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(Math.max(0, height - padH), height == 0 ? UNSPECIFIED : View.MeasureSpec.AT_MOST));
                total += outerWidth(child);
                maxHeight = Math.max(maxHeight, outerHeight(child));
            }
            rv.setMeasured(View.resolveSize(total + padW, widthSpec), View.resolveSize(maxHeight + padH, heightSpec));
        }
    }

    @Override
    public void layout() {
        RecyclerView rv = recyclerView;
        int count = rv.getChildCount();
        int x = rv.getPaddingLeft();
        int y = rv.getPaddingTop();
        int cell = (rv.getMeasuredWidth() - rv.getPaddingLeft() - rv.getPaddingRight()) / spanCount;
        for (int row = 0; row < count; row += orientation == VERTICAL ? spanCount : count) {
            int rowHeight = 0;
            for (int i = row; i < (orientation == VERTICAL ? Math.min(count, row + spanCount) : count); i++) {
                View child = rv.getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = (orientation == VERTICAL ? rv.getPaddingLeft() + (i - row) * cell : x) + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += outerWidth(child);
                rowHeight = Math.max(rowHeight, outerHeight(child));
            }
            y += rowHeight;
        }
        if (orientation == VERTICAL) rv.setContentExtent(rv.getMeasuredWidth(), y + rv.getPaddingBottom());
        else rv.setContentExtent(x + rv.getPaddingRight(), rv.getMeasuredHeight());
        if (pendingPosition >= 0) scrollTo(pendingPosition, pendingOffset);
        pendingPosition = -1;
    }

    private int pendingPosition = -1, pendingOffset;

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        // Before the first layout the position is kept and applied when the items are placed.
        pendingPosition = recyclerView.isLaidOut() ? -1 : position;
        pendingOffset = offset;
        if (pendingPosition < 0) scrollTo(position, offset);
    }

    private void scrollTo(int position, int offset) {
        // Looks up the child by its index, so a position with no child is ignored, while AndroidX
        // scrolls to any adapter position.
        View child = recyclerView.getChildAt(position);
        if (child == null) return;
        if (orientation == VERTICAL) recyclerView.scrollTo(0, Math.max(0, child.getTop() - offset));
        else recyclerView.scrollTo(Math.max(0, child.getLeft() - offset), 0);
    }
}
