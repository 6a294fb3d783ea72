// Stand-in for androidx.constraintlayout.widget.ConstraintLayout: a FrameLayout that places each child by its
// layout_constraint{Top,Bottom,Start,End,Left,Right}_to*Of attributes (the parent or a sibling), the bias and
// 0dp (match constraint) sizes, and guidelines (begin, end or percent) as anchors; no chains, baselines or ratios.
// An axis with no constraint keeps the FrameLayout's placement (layout_gravity).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds its children like a FrameLayout, placing those with constraints between their anchors. */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** FrameLayout's params with the constraints: the anchor ids (0 = parent, -1 = none) and the bias. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        static final int NONE = -1;
        // [axis][side]: axis 0 horizontal, 1 vertical; side 0 start/top, 1 end/bottom. Anchor id and anchor edge.
        final int[][] anchor = {{NONE, NONE}, {NONE, NONE}};
        final int[][] edge = new int[2][2];
        final float[] bias = {0.5f, 0.5f};
        // A guideline's place on its axis (0 across a vertical one): begin or end in px, or percent of the parent.
        int guideAxis = NONE;
        int guideBegin = NONE;
        int guideEnd = NONE;
        float guidePercent = NONE;
        final int[] start = new int[2];
        final int[] size = new int[2];
        final int[] need = new int[2];
        boolean placed;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name.equals("orientation")) {
                    guideAxis = attrs.getAttributeIntValue(i, 0) == 1 ? 0 : 1;
                } else if (name.equals("layout_constraintGuide_begin") || name.equals("layout_constraintGuide_end")) {
                    TypedArray value = context.obtainStyledAttributes(attrs, new int[] {attrs.getAttributeNameResource(i)});
                    int px = value.getDimensionPixelOffset(0, 0);
                    value.recycle();
                    if (name.endsWith("begin")) {
                        guideBegin = px;
                    } else {
                        guideEnd = px;
                    }
                } else if (name.equals("layout_constraintGuide_percent")) {
                    guidePercent = attrs.getAttributeFloatValue(i, 0);
                } else if (name.endsWith("_bias")) {
                    bias[name.contains("Vertical") ? 1 : 0] = attrs.getAttributeFloatValue(i, 0.5f);
                } else if (name.startsWith("layout_constraint") && name.endsWith("Of")) {
                    String[] parts = name.substring("layout_constraint".length(), name.length() - 2).split("_to");
                    int axis = isVertical(parts[0]) ? 1 : 0;
                    int id = attrs.getAttributeResourceValue(i, 0);
                    // Start and End are stored as the left and right sides, so under right-to-left
                    // layout they stay unswapped, unlike the library, which mirrors them.
                    anchor[axis][isEnd(parts[0]) ? 1 : 0] = id;
                    edge[axis][isEnd(parts[0]) ? 1 : 0] = isEnd(parts[1]) ? 1 : 0;
                }
            }
        }

        private static boolean isVertical(String side) {
            return side.equals("Top") || side.equals("Bottom");
        }

        private static boolean isEnd(String side) {
            return side.equals("Bottom") || side.equals("End") || side.equals("Right");
        }

        boolean constrained(int axis) {
            return anchor[axis][0] != NONE || anchor[axis][1] != NONE || isGuide();
        }

        boolean isGuide() {
            return guideAxis != NONE && (guideBegin != NONE || guideEnd != NONE || guidePercent != NONE);
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (!hasConstraints()) {
            return;
        }
        int[] extent = {MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getMeasuredWidth() : MeasureSpec.getSize(widthSpec),
                MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? getMeasuredHeight() : MeasureSpec.getSize(heightSpec)};
        solve(extent);
        // A wrapping side takes what its children need: their anchors, margins and sizes, and the padding.
        int[] used = {getSuggestedMinimumWidth(), getSuggestedMinimumHeight()};
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            boolean placed = params instanceof LayoutParams && ((LayoutParams) params).placed;
            for (int axis = 0; axis < 2; axis++) {
                int need = placed ? ((LayoutParams) params).need[axis] : padding(axis, 0) + padding(axis, 1)
                        + (axis == 0 ? child.getMeasuredWidth() : child.getMeasuredHeight())
                        + (params instanceof MarginLayoutParams ? margins((MarginLayoutParams) params, axis) : 0);
                used[axis] = Math.max(used[axis], need);
            }
        }
        int width = size(widthSpec, used[0]);
        int height = size(heightSpec, used[1]);
        setMeasuredDimension(width, height);
        if (width != extent[0] || height != extent[1]) {
            solve(new int[] {width, height});
        }
    }

    private static int size(int spec, int used) {
        int mode = MeasureSpec.getMode(spec);
        return mode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec)
                : mode == MeasureSpec.AT_MOST ? Math.min(used, MeasureSpec.getSize(spec)) : used;
    }

    private static int margins(MarginLayoutParams lp, int axis) {
        return axis == 0 ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    private boolean hasConstraints() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            if (lp instanceof LayoutParams && (((LayoutParams) lp).constrained(0) || ((LayoutParams) lp).constrained(1))) {
                return true;
            }
        }
        return false;
    }

    /** Places the constrained children within a parent of this size, anchors first; measures the 0dp ones. */
    private void solve(int[] parentSize) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            if (lp instanceof LayoutParams) {
                ((LayoutParams) lp).placed = false;
            }
        }
        boolean progress = true;
        while (progress) {
            progress = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLayoutParams() instanceof LayoutParams && !((LayoutParams) child.getLayoutParams()).placed
                        && place(child, (LayoutParams) child.getLayoutParams(), parentSize)) {
                    progress = true;
                }
            }
        }
    }

    /** Places one child if its anchors are placed; false while one of them is not. */
    private boolean place(View child, LayoutParams lp, int[] parentSize) {
        if (lp.isGuide()) {
            int axis = lp.guideAxis;
            lp.start[axis] = lp.guideBegin != LayoutParams.NONE ? lp.guideBegin
                    : lp.guideEnd != LayoutParams.NONE ? parentSize[axis] - lp.guideEnd : Math.round(parentSize[axis] * lp.guidePercent);
            lp.placed = true;
            return true;
        }
        int[][] bounds = new int[2][2];
        for (int axis = 0; axis < 2; axis++) {
            for (int side = 0; side < 2; side++) {
                int id = lp.anchor[axis][side];
                if (id == 0 || (id != LayoutParams.NONE && id == getId())) {
                    bounds[axis][side] = lp.edge[axis][side] == 0 ? padding(axis, 0) : parentSize[axis] - padding(axis, 1);
                } else if (id != LayoutParams.NONE) {
                    View other = findViewById(id);
                    if (other == null || other.getParent() != this || !(other.getLayoutParams() instanceof LayoutParams)) {
                        lp.anchor[axis][side] = LayoutParams.NONE;
                        continue;
                    }
                    LayoutParams olp = (LayoutParams) other.getLayoutParams();
                    if (!olp.placed) {
                        return false;
                    }
                    // A gone anchor counts as its start point with no size; the library also
                    // applies the constrained view's layout_goneMargin attributes in that case,
                    // which are not read here.
                    boolean gone = other.getVisibility() == GONE;
                    bounds[axis][side] = olp.start[axis] + (lp.edge[axis][side] == 1 && !gone ? olp.size[axis] : 0);
                }
            }
        }
        boolean gone = child.getVisibility() == GONE;
        int[] margins = {lp.leftMargin, lp.rightMargin, lp.topMargin, lp.bottomMargin};
        int[] specs = new int[2];
        for (int axis = 0; axis < 2; axis++) {
            int request = axis == 0 ? lp.width : lp.height;
            int room = parentSize[axis] - padding(axis, 0) - padding(axis, 1) - margins[2 * axis] - margins[2 * axis + 1];
            // The library's layout_constraintWidth_default, _min, _max, _percent and
            // layout_constrainedWidth (and their height forms) are not read, so a 0dp side between
            // two anchors fills exactly the room between them.
            if (request == 0 && lp.anchor[axis][0] != LayoutParams.NONE && lp.anchor[axis][1] != LayoutParams.NONE) {
                room = bounds[axis][1] - margins[2 * axis + 1] - bounds[axis][0] - margins[2 * axis];
                specs[axis] = MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY);
            } else if (request >= 0) {
                specs[axis] = MeasureSpec.makeMeasureSpec(request, MeasureSpec.EXACTLY);
            } else {
                specs[axis] = MeasureSpec.makeMeasureSpec(Math.max(0, room),
                        request == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        if (!gone) {
            child.measure(specs[0], specs[1]);
        }
        for (int axis = 0; axis < 2; axis++) {
            int size = gone ? 0 : axis == 0 ? child.getMeasuredWidth() : child.getMeasuredHeight();
            int before = gone ? 0 : margins[2 * axis];
            int after = gone ? 0 : margins[2 * axis + 1];
            boolean hasStart = lp.anchor[axis][0] != LayoutParams.NONE;
            boolean hasEnd = lp.anchor[axis][1] != LayoutParams.NONE;
            int start;
            if (hasStart && hasEnd) {
                int free = bounds[axis][1] - after - bounds[axis][0] - before - size;
                start = bounds[axis][0] + before + Math.round(free * lp.bias[axis]);
            } else if (hasStart) {
                start = bounds[axis][0] + before;
            } else if (hasEnd) {
                start = bounds[axis][1] - after - size;
            } else {
                // The library ignores layout_gravity and leaves a view with no constraint on an
                // axis at that axis's left or top edge; here the FrameLayout gravity decides.
                start = frameStart(lp, axis, size, parentSize[axis]);
            }
            lp.start[axis] = start;
            lp.size[axis] = size;
            int startAnchor = lp.anchor[axis][0];
            int endAnchor = lp.anchor[axis][1];
            boolean startOnSibling = hasStart && startAnchor != 0 && startAnchor != getId();
            boolean endOnSibling = !hasStart && hasEnd && endAnchor != 0 && endAnchor != getId();
            lp.need[axis] = (startOnSibling ? bounds[axis][0] + before : endOnSibling ? start : padding(axis, 0) + before)
                    + size + after + padding(axis, 1);
        }
        lp.placed = true;
        return true;
    }

    private int padding(int axis, int side) {
        return axis == 0 ? (side == 0 ? getPaddingLeft() : getPaddingRight()) : (side == 0 ? getPaddingTop() : getPaddingBottom());
    }

    /** Where a FrameLayout puts a child on an axis with no constraint: by its layout gravity. */
    private int frameStart(LayoutParams lp, int axis, int size, int parentSize) {
        int gravity = lp.gravity == -1 ? 0 : lp.gravity;
        int mask = axis == 0 ? (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) : (gravity & Gravity.VERTICAL_GRAVITY_MASK);
        int before = axis == 0 ? lp.leftMargin : lp.topMargin;
        int after = axis == 0 ? lp.rightMargin : lp.bottomMargin;
        int low = padding(axis, 0);
        int high = parentSize - padding(axis, 1);
        if (mask == (axis == 0 ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL)) {
            return low + (high - low - size) / 2 + before - after;
        }
        if (mask == (axis == 0 ? Gravity.RIGHT : Gravity.BOTTOM)
                || (axis == 0 && (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.END)) {
            return high - size - after;
        }
        return low + before;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!hasConstraints()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams() instanceof LayoutParams
                    && ((LayoutParams) child.getLayoutParams()).placed) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.start[0], lp.start[1], lp.start[0] + lp.size[0], lp.start[1] + lp.size[1]);
            }
        }
    }
}
