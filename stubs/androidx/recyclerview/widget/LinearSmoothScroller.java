// Stand-in for androidx.recyclerview.widget.LinearSmoothScroller.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/** Scrolls until the target item's view fits the list, as calculateDtToFit says. */
public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {
    }

    /** How far the view must move so it fits the box, given the snap preference. */
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart;
            case SNAP_TO_END:
                return boxEnd - viewEnd;
            default:
                int dtStart = boxStart - viewStart;
                if (dtStart > 0) {
                    return dtStart;
                }
                int dtEnd = boxEnd - viewEnd;
                return dtEnd < 0 ? dtEnd : 0;
        }
    }

    protected int getHorizontalSnapPreference() {
        // Always SNAP_TO_ANY here; the library picks start or end by scroll direction.
        return SNAP_TO_ANY;
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    @Override
    void scroll(RecyclerView rv) {
        // One instant jump, and none if the target has no view; the library animates and seeks
        // unseen targets.
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        View target = manager == null ? null : manager.findViewByPosition(getTargetPosition());
        if (target == null) {
            return;
        }
        boolean vertical = !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) {
            int dt = calculateDtToFit(target.getTop() - rv.getScrollY(), target.getBottom() - rv.getScrollY(),
                    rv.getPaddingTop(), rv.getHeight() - rv.getPaddingBottom(), getVerticalSnapPreference());
            rv.scrollBy(0, -dt);
        } else {
            int dt = calculateDtToFit(target.getLeft() - rv.getScrollX(), target.getRight() - rv.getScrollX(),
                    rv.getPaddingLeft(), rv.getWidth() - rv.getPaddingRight(), getHorizontalSnapPreference());
            rv.scrollBy(-dt, 0);
        }
    }
}
