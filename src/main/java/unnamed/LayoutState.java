/*
 * Mutable cursor for laying out list children: it holds the current position, direction and
 * offsets, and hands out the next view. With a scrap list set, views come only from that list and
 * the position jumps to the nearest remaining scrap item; otherwise the recycler supplies the view
 * and the position steps by itemDirection.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class LayoutState {
    public int availableSpace;
    public int currentPosition;
    public int extraSpace;
    public boolean isInfinite;
    public boolean isPreLayout;
    public int itemCount;
    public int itemDirection;
    public int layoutDirection;
    public int offset;
    public List scrapList;
    public int scrollingOffset;
    public int startOffset;

    /**
     * Moves currentPosition to the closest non-removed scrap item at or ahead of it along
     * itemDirection, ignoring the given view, or to -1 when none exists. Example: position 5,
     * direction -1, scrap positions 3 and 7 give distances 2 and -2, so 3 is chosen.
     */
    public final void assignPositionFromNearestView(View view) {
        int closestDistance = Integer.MAX_VALUE;
        View closestView = null;
        int scrapCount = this.scrapList.size();
        for (int i = 0; i < scrapCount; i++) {
            View candidateView = ((ChildHolder) this.scrapList.get(i)).itemView;
            LayoutParams lp = (LayoutParams) candidateView.getLayoutParams();
            if (candidateView != view && !lp.holder.isRemoved()) {
                int distance = (lp.holder.getPosition() - this.currentPosition) * this.itemDirection;
                if (distance >= 0 && distance < closestDistance) {
                    closestView = candidateView;
                    // Distance zero is an exact match, so the scan stops early.
                    if (distance == 0) {
                        break;
                    }
                    closestDistance = distance;
                }
            }
        }
        if (closestView == null) {
            this.currentPosition = -1;
        } else {
            this.currentPosition = ((LayoutParams) closestView.getLayoutParams()).holder.getPosition();
        }
    }

    public final View getNextViewForPosition(Recycler recycler) {
        View view;
        // With a scrap list, a miss returns null instead of falling back to the recycler.
        if (this.scrapList != null) {
            int scrapCount = this.scrapList.size();
            for (int i = 0; i < scrapCount; i++) {
                view = ((ChildHolder) this.scrapList.get(i)).itemView;
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                if (!layoutParams.holder.isRemoved() && this.currentPosition == layoutParams.holder.getPosition()) {
                    assignPositionFromNearestView(view);
                    return view;
                }
            }
            return null;
        }
        view = recycler.getViewForPosition(this.currentPosition, Long.MAX_VALUE).itemView;
        this.currentPosition += this.itemDirection;
        return view;
    }
}
