/* Stand-in for RecyclerView's recycler: hands out the item view for a position, made and bound by the list's adapter. */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class Recycler {
    public final RecyclerView recyclerView;

    public Recycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** deadlineNs bounds the time spent making the view in the library; views here are made at once. */
    public ChildHolder getViewForPosition(int position, long deadlineNs) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Every call creates and binds a new holder; the library's recycler first reuses scrap,
        // cached or pooled holders.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return new ChildHolder(holder.itemView, position);
    }
}
