// Stand-in for androidx.recyclerview.widget.RecyclerView (AAR only, not served from Maven).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view: one ViewHolder per adapter item, created and bound by the adapter and added as a
 * child; adapter change notifications rebind, insert, remove or move the holders at once. The
 * layout manager measures and places the children; the content scrolls with scrollTo.
 */
public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    Adapter adapter;

    LayoutManager layout;

    /**
     * Only holds durations here and animates nothing; the library defaults to a
     * DefaultItemAnimator that animates item changes.
     */
    private ItemAnimator itemAnimator = new ItemAnimator();

    final List<ViewHolder> holders = new ArrayList<>();

    private final SparseArray<List<ViewHolder>> pool = new SparseArray<>();

    final List<ItemDecoration> decorations = new ArrayList<>();

    final State state = new State();

    ItemTouchHelper touchHelper;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            for (int i = start; i < start + count && i < holders.size(); i++) {
                holders.get(i).dirty = true;
            }
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            for (int i = start; i < start + count; i++) {
                ViewHolder holder = create(i);
                holder.dirty = true;
                holder.fresh = true;
                holders.add(i, holder);
                addView(holder.itemView, i);
            }
            renumber();
        }

        @Override
        @SuppressWarnings("unchecked")
        void flush() {
            for (int i = 0; i < holders.size(); i++) {
                ViewHolder holder = holders.get(i);
                if (holder.dirty) {
                    holder.dirty = false;
                    // An item whose view type changed gets a holder of its new type, as RecyclerView does.
                    if (holder.itemViewType != adapter.getItemViewType(i)) {
                        recycle(holder);
                        holders.set(i, holder = create(i));
                        holder.fresh = true;
                        addView(holder.itemView, i);
                    }
                    bind(holder, i);
                }
                if (holder.fresh) {
                    holder.fresh = false;
                    adapter.onViewAttachedToWindow(holder);
                }
            }
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            for (int i = 0; i < count && start < holders.size(); i++) {
                recycle(holders.remove(start));
            }
            renumber();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            ViewHolder holder = holders.remove(from);
            holders.add(to, holder);
            removeView(holder.itemView);
            addView(holder.itemView, to);
            renumber();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        if (attrs != null) {
            // Only manager names ending in GridLayoutManager or LinearLayoutManager are honored
            // here, always unreversed; the library creates any named layout manager by reflection
            // and reads its other attributes.
            String manager = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "layoutManager");
            String orientation = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation");
            if (manager != null) {
                boolean horizontal = "0".equals(orientation) || "horizontal".equals(orientation);
                if (manager.endsWith("GridLayoutManager")) {
                    int spans = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "spanCount", 1);
                    setLayoutManager(new GridLayoutManager(context, spans, horizontal ? HORIZONTAL : VERTICAL, false));
                } else if (manager.endsWith("LinearLayoutManager")) {
                    setLayoutManager(new LinearLayoutManager(context, horizontal ? HORIZONTAL : VERTICAL, false));
                }
            }
        }
    }

    // ----- adapter and layout manager -----

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        clearHolders();
        pool.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
            rebuild();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        // No check here that the manager belongs to no other list; the library throws
        // IllegalArgumentException in that case.
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    /**
     * Ignored here; the library uses it to skip full relayouts on item changes.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Item changes are not animated, so the list never is animating. */
    public boolean isAnimating() {
        return false;
    }

    /** Updates are applied as soon as the adapter reports them, so none are ever pending. */
    public boolean hasPendingAdapterUpdates() {
        return false;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        requestLayout();
        invalidate();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Any position in range has a holder here, since every item has a view; the library
        // returns null for items not laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        // Null for any unknown view here; the library throws IllegalArgumentException when the
        // view's parent is some other view.
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    // ----- holders -----

    @SuppressWarnings("unchecked")
    private ViewHolder create(int position) {
        int type = adapter.getItemViewType(position);
        List<ViewHolder> free = pool.get(type);
        ViewHolder holder = free != null && !free.isEmpty() ? free.remove(free.size() - 1)
                : adapter.onCreateViewHolder(this, type);
        holder.itemViewType = type;
        holder.owner = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        holder.position = position;
        holder.itemId = adapter.hasStableIds() ? adapter.getItemId(position) : NO_POSITION;
        adapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    private void recycle(ViewHolder holder) {
        adapter.onViewDetachedFromWindow(holder);
        removeView(holder.itemView);
        adapter.onViewRecycled(holder);
        holder.position = NO_POSITION;
        List<ViewHolder> free = pool.get(holder.itemViewType);
        if (free == null) {
            free = new ArrayList<>();
            pool.put(holder.itemViewType, free);
        }
        free.add(holder);
    }

    private void clearHolders() {
        while (!holders.isEmpty()) {
            recycle(holders.remove(holders.size() - 1));
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        clearHolders();
        int count = adapter.getItemCount();
        // Creates, binds and attaches a view for every item, not only the visible ones as the
        // library does.
        for (int i = 0; i < count; i++) {
            ViewHolder holder = create(i);
            holders.add(holder);
            addView(holder.itemView);
            bind(holder, i);
            adapter.onViewAttachedToWindow(holder);
        }
        requestLayout();
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        requestLayout();
    }

    // ----- layout, drawing and scrolling -----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        layout.measure(this, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            layout.layout(this);
        }
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    void measureChildFor(View child, int widthSpec, int heightSpec) {
        measureChild(child, widthSpec, heightSpec);
    }

    Rect offsetsOf(View child) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this, state);
            total.left += one.left;
            total.top += one.top;
            total.right += one.right;
            total.bottom += one.bottom;
        }
        return total;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /** Scrolls the content by dx/dy, kept inside the laid-out content. */
    @Override
    public void scrollBy(int dx, int dy) {
        // Moves through View.scrollTo, clamped to the laid-out content; the library's RecyclerView
        // ignores scrollTo and has the layout manager offset the children instead.
        int maxX = layout == null ? 0 : Math.max(0, layout.contentWidth - getWidth());
        int maxY = layout == null ? 0 : Math.max(0, layout.contentHeight - getHeight());
        scrollTo(Math.max(0, Math.min(maxX, getScrollX() + dx)), Math.max(0, Math.min(maxY, getScrollY() + dy)));
    }

    public void smoothScrollBy(int dx, int dy) {
        // Jumps at once here; the library animates the scroll.
        scrollBy(dx, dy);
    }

    public void scrollToPosition(int position) {
        if (layout != null) {
            layout.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) {
            layout.smoothScrollToPosition(this, state, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (touchHelper != null && touchHelper.dragging != null) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper != null && touchHelper.onTouch(event)) {
            return true;
        }
        // With no drag underway, touches fall through to plain View handling, so a finger drag or
        // fling does not scroll the list as it does in the library.
        return super.onTouchEvent(event);
    }

    // ----- nested types -----

    /** Layout state passed to layout managers and decorations. */
    public static class State {
    }

    /** Holds one item's view and its adapter position. */
    public abstract static class ViewHolder {

        public final View itemView;

        int position = NO_POSITION;

        int itemViewType;

        long itemId = NO_POSITION;

        RecyclerView owner;

        boolean dirty;

        boolean fresh;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final long getItemId() {
            return itemId;
        }
    }

    /** Receives the adapter's change notifications. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        /** Binds what the notifications since the last flush left unbound. */
        void flush() {
        }
    }

    /** Makes and binds the item holders. */
    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> observers = new ArrayList<>();

        private boolean stableIds;

        /** While above zero (a DiffResult dispatch), binding waits for the final positions. */
        int batch;

        public Adapter() {
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        public void setHasStableIds(boolean hasStableIds) {
            stableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return stableIds;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        void flush() {
            // Binding runs right after each notification here; the library waits for the next
            // layout pass.
            if (batch == 0) {
                for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                    observer.flush();
                }
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, Object payload) {
            // The payload is dropped here; the library passes it on to the three-argument
            // onBindViewHolder.
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
            flush();
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
            flush();
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
            flush();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
            flush();
        }
    }

    /** Measures and places the children. */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        int contentWidth;

        int contentHeight;

        boolean itemPrefetchEnabled = true;

        /** Measures the children and sets the RecyclerView's size. */
        abstract void measure(RecyclerView parent, int widthSpec, int heightSpec);

        /** Places the measured children. */
        abstract void layout(RecyclerView parent);

        public void scrollToPosition(int position) {
            if (recyclerView == null || position < 0 || position >= recyclerView.holders.size()) {
                return;
            }
            View child = recyclerView.holders.get(position).itemView;
            recyclerView.scrollBy(child.getLeft() - recyclerView.getScrollX(), child.getTop() - recyclerView.getScrollY());
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // The base class starts a LinearSmoothScroller here; the library's base LayoutManager
            // does nothing and leaves smooth scrolling to subclasses.
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        public void startSmoothScroll(SmoothScroller scroller) {
            if (recyclerView != null) {
                scroller.scroll(recyclerView);
            }
        }

        public void setItemPrefetchEnabled(boolean enabled) {
            itemPrefetchEnabled = enabled;
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }

        public View findViewByPosition(int position) {
            return recyclerView == null || position < 0 || position >= recyclerView.holders.size() ? null
                    : recyclerView.holders.get(position).itemView;
        }
    }

    /** Scrolls to a target position. */
    public abstract static class SmoothScroller {

        private int targetPosition = NO_POSITION;

        public void setTargetPosition(int position) {
            targetPosition = position;
        }

        public int getTargetPosition() {
            return targetPosition;
        }

        abstract void scroll(RecyclerView recyclerView);
    }

    /** Adds offsets to and draws over the items. */
    public abstract static class ItemDecoration {

        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Keeps the item animation durations. */
    public static class ItemAnimator {

        private long addDuration = 120;
        private long removeDuration = 120;
        private long moveDuration = 250;
        private long changeDuration = 250;

        public long getAddDuration() {
            return addDuration;
        }

        public void setAddDuration(long duration) {
            addDuration = duration;
        }

        public long getRemoveDuration() {
            return removeDuration;
        }

        public void setRemoveDuration(long duration) {
            removeDuration = duration;
        }

        public long getMoveDuration() {
            return moveDuration;
        }

        public void setMoveDuration(long duration) {
            moveDuration = duration;
        }

        public long getChangeDuration() {
            return changeDuration;
        }

        public void setChangeDuration(long duration) {
            changeDuration = duration;
        }
    }
}
