// Stand-in for AndroidX RecyclerView (an AAR this build can't use), with only the members the app
// calls: a scrolling list laid out in one line by its LinearLayoutManager, with one holder per item
// of its adapter, rebound when the adapter's data change and recycled when its item goes away.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A scrolling list that, unlike the library's RecyclerView, keeps a bound holder and an attached
 * child view for every adapter item at once. It lays them all out in one row or column and scrolls
 * by moving the view's own scroll offset. The library attaches only the items near the visible
 * area and treats View.scrollTo as unsupported.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private float downPosition;
    private float lastPosition;
    private boolean dragging;
    private int pendingScrollPosition = NO_POSITION;

    public RecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
            recycle(new ArrayList<>(holders));
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        populate();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        requestLayout();
    }

    /** Creates or rebinds a holder per item; with stable ids a holder stays with its item's id. */
    void populate() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        Map<Long, ViewHolder> byId = new HashMap<>();
        List<ViewHolder> free = new ArrayList<>(holders);
        if (adapter != null && adapter.hasStableIds()) {
            for (ViewHolder holder : holders) {
                byId.put(holder.itemIdentity, holder);
            }
        }
        List<ViewHolder> next = new ArrayList<>();
        for (int position = 0; position < count; position++) {
            long id = adapter.getItemId(position);
            ViewHolder holder = byId.remove(id);
            if (holder == null && !adapter.hasStableIds() && !free.isEmpty()) {
                holder = free.get(0);
            }
            if (holder == null) {
                // The view type is always 0 here, because this stub has no getItemViewType; the
                // library passes getItemViewType(position).
                holder = adapter.onCreateViewHolder(this, 0);
            }
            free.remove(holder);
            next.add(holder);
        }
        recycle(free);
        removeAllViewsInLayout();
        holders.clear();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = next.get(position);
            holder.owner = this;
            holder.bindingAdapter = adapter;
            holder.position = position;
            holder.itemIdentity = adapter.getItemId(position);
            holders.add(holder);
            addViewInLayout(holder.itemView, -1, holder.itemView.getLayoutParams(), true);
            adapter.onBindViewHolder(holder, position);
        }
        requestLayout();
        invalidate();
    }

    private void recycle(List<ViewHolder> gone) {
        for (ViewHolder holder : gone) {
            holders.remove(holder);
            removeViewInLayout(holder.itemView);
            holder.owner = null;
            holder.position = NO_POSITION;
            if (adapter != null) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private boolean horizontal() {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).orientation == LinearLayoutManager.HORIZONTAL;
    }

    /** The adapter position of the item shown by the child view, or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /** Scrolls so that the item at the position starts the visible area. */
    public void scrollToPosition(int position) {
        // The library's LinearLayoutManager scrolls only as far as needed to show the item. Here
        // onLayout brings the item to the start, then its scrollBy(0, 0) clamps the offset to the
        // scroll range; a position with no holder only gets that clamp.
        pendingScrollPosition = position;
        requestLayout();
    }

    int scrollRange() {
        int extent = 0;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            extent += horizontal() ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int viewport = horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, extent - viewport);
    }

    /** Moves the content by the given pixels along the list, within its ends. */
    public void scrollBy(int dx, int dy) {
        if (horizontal()) {
            scrollTo(Math.max(0, Math.min(scrollRange(), getScrollX() + dx)), 0);
        } else {
            scrollTo(0, Math.max(0, Math.min(scrollRange(), getScrollY() + dy)));
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0;
        int thickness = 0;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (horizontal()) {
                measureChildWithMargins(child, unspecified, 0, heightSpec, 0);
                length += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                thickness = Math.max(thickness, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            } else {
                measureChildWithMargins(child, widthSpec, 0, unspecified, 0);
                length += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                thickness = Math.max(thickness, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize((horizontal() ? length : thickness) + paddingX, widthSpec),
                resolveSize((horizontal() ? thickness : length) + paddingY, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = horizontal() ? getPaddingLeft() : getPaddingTop();
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (holder.position == pendingScrollPosition) {
                int start = offset - (horizontal() ? getPaddingLeft() : getPaddingTop());
                scrollTo(horizontal() ? start : 0, horizontal() ? 0 : start);
            }
            if (horizontal()) {
                int left = offset + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                offset = left + child.getMeasuredWidth() + lp.rightMargin;
            } else {
                int left = getPaddingLeft() + lp.leftMargin;
                int top = offset + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                offset = top + child.getMeasuredHeight() + lp.bottomMargin;
            }
        }
        pendingScrollPosition = NO_POSITION;
        scrollBy(0, 0);
    }

    private float along(MotionEvent event) {
        return horizontal() ? event.getX() : event.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = along(event);
            lastPosition = downPosition;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(along(event) - downPosition) > touchSlop) {
            dragging = true;
            lastPosition = along(event);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = along(event);
            lastPosition = downPosition;
            return true;
        }
        // The content follows the finger with no fling on release, unlike the library, which
        // flings with the release velocity.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int delta = Math.round(lastPosition - along(event));
            lastPosition = along(event);
            scrollBy(delta, delta);
        }
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();
        private boolean hasStableIds;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onViewRecycled(VH holder) {
        }

        public long getItemId(int position) {
            return -1;
        }

        public void setHasStableIds(boolean hasStableIds) {
            if (hasObservers()) {
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            }
            this.hasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return hasStableIds;
        }

        public final boolean hasObservers() {
            return !observers.isEmpty();
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.populate();
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            // Rebinds every item, without the library's per-item removal and its animation.
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        Adapter bindingAdapter;
        int position = NO_POSITION;
        long itemIdentity = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter that bound this holder, or null once it is recycled. */
        public final Adapter getBindingAdapter() {
            return owner == null ? null : bindingAdapter;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /**
         * Counts every item's view, since all of them are attached; the library counts only the
         * attached views near the visible area.
         */
        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public int getPosition(View view) {
            return recyclerView.getChildAdapterPosition(view);
        }
    }

    public static class State {
        /**
         * Nothing sets this, so getItemCount gives 0, unlike the library's State, which reports
         * the item count during layout.
         */
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
