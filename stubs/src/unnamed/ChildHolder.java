/* Stand-in for RecyclerView's view holder as a layout pass sees it: the item view, its adapter position, whether it was removed. */
package unnamed;

import android.view.View;

public final class ChildHolder {
    public final View itemView;
    public final int position;
    public boolean removed;

    /** Links the view back to this holder through its layout params. */
    public ChildHolder(View itemView, int position) {
        this.itemView = itemView;
        this.position = position;
        itemView.setLayoutParams(new LayoutParams(this));
    }

    public boolean isRemoved() {
        return removed;
    }

    public int getPosition() {
        return position;
    }
}
