// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (drag to reorder; swiping is not driven).
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;

/** Lets the user drag an item over others; the callback decides each drop and move. */
public class ItemTouchHelper {

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;

    private final Callback callback;

    private RecyclerView recyclerView;

    RecyclerView.ViewHolder dragging;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.touchHelper = null;
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.touchHelper = this;
        }
    }

    /** Starts dragging the holder; the following touch moves reorder it, lifting the finger ends it. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag even when the movement flags allow no drag direction. androidx logs an
        // error and does not start the drag in that case.
        if (recyclerView == null || viewHolder.itemView.getParent() != recyclerView) {
            return;
        }
        dragging = viewHolder;
        callback.onSelectedChanged(viewHolder, ACTION_STATE_DRAG);
    }

    boolean onTouch(MotionEvent event) {
        if (dragging == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            View under = findChildUnder(event.getX() + recyclerView.getScrollX(), event.getY() + recyclerView.getScrollY());
            RecyclerView.ViewHolder target = under == null ? null : recyclerView.getChildViewHolder(under);
            if (target != null && target != dragging && callback.canDropOver(recyclerView, dragging, target)) {
                // Called on every move over another holder, and its result is ignored. androidx
                // waits for the item to pass a threshold and calls onMoved when onMove returns
                // true.
                callback.onMove(recyclerView, dragging, target);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            RecyclerView.ViewHolder done = dragging;
            dragging = null;
            callback.onSelectedChanged(null, ACTION_STATE_IDLE);
            callback.clearView(recyclerView, done);
        }
        return true;
    }

    private View findChildUnder(float x, float y) {
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Decides the allowed movements and is told of each move and drop. */
    public abstract static class Callback {

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                                   RecyclerView.ViewHolder target) {
            return true;
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }

    /** A callback with fixed drag and swipe directions. */
    public abstract static class SimpleCallback extends Callback {

        private final int dragDirs;

        private final int swipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            this.dragDirs = dragDirs;
            this.swipeDirs = swipeDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Leaves out the idle-state bits that androidx also sets, which are the drag and swipe
            // directions or-ed into the low byte.
            return (dragDirs << 16) | (swipeDirs << 8);
        }
    }
}
