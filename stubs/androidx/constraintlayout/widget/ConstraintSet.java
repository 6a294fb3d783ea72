// Stand-in for androidx.constraintlayout.widget.ConstraintSet (AAR only, not served from Maven).
package androidx.constraintlayout.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Constraints of a layout's children, copied from a layout and applied back. With the FrameLayout
 * stand-in only the margins take effect.
 */
public class ConstraintSet {

    public static final int PARENT_ID = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int BASELINE = 5;
    public static final int START = 6;
    public static final int END = 7;

    /** Per view: the side it is connected to (by side), the target id and the margin. */
    private static final class Constraint {
        final int[] targets = new int[8];
        final int[] targetSides = new int[8];
        final int[] margins = new int[8];
        final boolean[] marginSet = new boolean[8];
        final boolean[] connected = new boolean[8];
    }

    private final SparseArray<Constraint> constraints = new SparseArray<>();

    private Constraint get(int viewId) {
        Constraint constraint = constraints.get(viewId);
        if (constraint == null) {
            constraint = new Constraint();
            constraints.put(viewId, constraint);
        }
        return constraint;
    }

    /** Copies the children's current margins. */
    public void clone(ConstraintLayout layout) {
        // Unlike the library, which copies full constraints and throws for a child without an id,
        // this skips such children and copies only margins, unmarked as set, so applyTo does not
        // write them back.
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID || !(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            Constraint constraint = get(child.getId());
            constraint.margins[LEFT] = lp.leftMargin;
            constraint.margins[TOP] = lp.topMargin;
            constraint.margins[RIGHT] = lp.rightMargin;
            constraint.margins[BOTTOM] = lp.bottomMargin;
            constraint.margins[START] = lp.getMarginStart();
            constraint.margins[END] = lp.getMarginEnd();
        }
    }

    public void connect(int startId, int startSide, int endId, int endSide, int margin) {
        // Unlike the library, invalid side pairs such as LEFT to TOP are not rejected.
        Constraint constraint = get(startId);
        constraint.targets[startSide] = endId;
        constraint.targetSides[startSide] = endSide;
        constraint.margins[startSide] = margin;
        constraint.marginSet[startSide] = true;
        constraint.connected[startSide] = true;
    }

    public void setMargin(int viewId, int anchor, int value) {
        Constraint constraint = get(viewId);
        constraint.margins[anchor] = value;
        constraint.marginSet[anchor] = true;
    }

    /** Sets the margins and the connections that were given. */
    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Constraint constraint = child.getId() == View.NO_ID ? null : constraints.get(child.getId());
            if (constraint == null || !(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (constraint.marginSet[LEFT]) lp.leftMargin = constraint.margins[LEFT];
            if (constraint.marginSet[TOP]) lp.topMargin = constraint.margins[TOP];
            if (constraint.marginSet[RIGHT]) lp.rightMargin = constraint.margins[RIGHT];
            if (constraint.marginSet[BOTTOM]) lp.bottomMargin = constraint.margins[BOTTOM];
            if (constraint.marginSet[START]) lp.setMarginStart(constraint.margins[START]);
            if (constraint.marginSet[END]) lp.setMarginEnd(constraint.margins[END]);
            // Connections reach only the anchor and edge arrays of this stub's
            // ConstraintLayout.LayoutParams, indexed [axis][end], e.g. BOTTOM gives [1][1].
            for (int side = 0; side < 8 && lp instanceof ConstraintLayout.LayoutParams; side++) {
                if (constraint.connected[side]) {
                    int axis = side == TOP || side == BOTTOM ? 1 : 0;
                    int end = side == RIGHT || side == BOTTOM || side == END ? 1 : 0;
                    int target = constraint.targetSides[side];
                    ((ConstraintLayout.LayoutParams) lp).anchor[axis][end] = constraint.targets[side];
                    ((ConstraintLayout.LayoutParams) lp).edge[axis][end] = target == RIGHT || target == BOTTOM || target == END ? 1 : 0;
                }
            }
            child.setLayoutParams(lp);
        }
    }
}
