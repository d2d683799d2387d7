/* Stand-in for RecyclerView's item layout params, which know the item's holder. */
package unnamed;

import android.view.ViewGroup;

public final class LayoutParams extends ViewGroup.MarginLayoutParams {
    public final ChildHolder holder;

    public LayoutParams(ChildHolder holder) {
        super(holder.itemView.getLayoutParams() != null ? holder.itemView.getLayoutParams()
                : new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        this.holder = holder;
    }
}
