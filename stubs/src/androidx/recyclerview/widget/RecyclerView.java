/*
 * Stand-in for AndroidX RecyclerView (served only as an AAR): a ViewGroup that creates and binds
 * one holder per adapter item and lets its layout manager measure and place them; no recycling.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutManagerBase;
import unnamed.Recycler;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManagerBase layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    public final Recycler mRecycler = new Recycler(this);
    public final State mState = new State();

    /** What a layout pass knows of the adapter. */
    public final class State {
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }
    }

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView host;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (host != null) host.rebuild();
        }

        @SuppressWarnings("unchecked")
        public final void notifyItemChanged(int position) {
            if (host != null && position >= 0 && position < host.holders.size()) {
                // Rebinds the holder at once, while RecyclerView only marks the item and rebinds
                // it in its next layout pass.
                onBindViewHolder((VH) host.holders.get(position), position);
            }
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.host = null;
        this.adapter = adapter;
        if (adapter != null) adapter.host = this;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManagerBase layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) layoutManager.recyclerView = this;
        requestLayout();
    }

    public LayoutManagerBase getLayoutManager() {
        return layoutManager;
    }

    public boolean hasPendingAdapterUpdates() {
        // Always false here, while RecyclerView answers true while notified changes still await
        // the next layout.
        return false;
    }

    public void scrollToPosition(int position) {
        if (layoutManager != null) layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        holders.clear();
        // Every rebuild returns the scroll to the top, while RecyclerView keeps its scroll
        // position across notifyDataSetChanged.
        scrollTo(0, 0);
        if (adapter == null) return;
        // Creates and binds a holder for every item at once and never recycles them, unlike
        // RecyclerView, which binds only the items its layout manager shows.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
            return;
        }
        layoutManager.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) layoutManager.layout();
    }

    /** Lets the layout manager measure a child and store its own size. */
    public final void measureItem(View child, int widthSpec, int heightSpec) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        child.measure(getChildMeasureSpec(widthSpec, lp.leftMargin + lp.rightMargin, lp.width),
                getChildMeasureSpec(heightSpec, lp.topMargin + lp.bottomMargin, lp.height));
    }

    public final void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    // ---- drag scrolling over the laid-out content (extent set by the layout manager) ----
    private int contentWidth, contentHeight;
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    public final void setContentExtent(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            downY = lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            dragging = Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging moves the whole view with scrollTo, clamped to the content extent, with no
            // fling, unlike RecyclerView, which scrolls through its layout manager.
            int x = (int) Math.max(0, Math.min(contentWidth - getWidth(), getScrollX() + lastX - e.getX()));
            int y = (int) Math.max(0, Math.min(contentHeight - getHeight(), getScrollY() + lastY - e.getY()));
            scrollTo(Math.max(0, x), Math.max(0, y));
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
