// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AAR only, not served from Maven).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Lays the items out in one line (or in rows of spans, for the grid), vertically or horizontally. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int orientation;

    boolean reverseLayout;

    boolean stackFromEnd;

    int spanCount = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Accepts any value. androidx throws IllegalArgumentException for anything but HORIZONTAL
        // or VERTICAL.
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public int findFirstVisibleItemPosition() {
        // Gives 0 whenever there are items, however far the list is scrolled. androidx returns the
        // adapter position of the first child shown.
        return getItemCount() == 0 ? RecyclerView.NO_POSITION : 0;
    }

    @Override
    void measure(RecyclerView parent, int widthSpec, int heightSpec) {
        boolean vertical = orientation == VERTICAL;
        int padCross = vertical ? parent.getPaddingLeft() + parent.getPaddingRight()
                : parent.getPaddingTop() + parent.getPaddingBottom();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossSize = View.MeasureSpec.getSize(crossSpec);
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int cell = crossMode == View.MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, (crossSize - padCross) / spanCount);
        int main = 0;
        int cross = 0;
        int lineMain = 0;
        int lineCross = 0;
        int count = parent.holders.size();
        for (int i = 0; i < count; i++) {
            View child = parent.holders.get(i).itemView;
            Rect offsets = parent.offsetsOf(child);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int margins = 0;
            int mainMargins = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                margins = vertical ? m.leftMargin + m.rightMargin : m.topMargin + m.bottomMargin;
                mainMargins = vertical ? m.topMargin + m.bottomMargin : m.leftMargin + m.rightMargin;
            }
            int crossOffsets = vertical ? offsets.left + offsets.right : offsets.top + offsets.bottom;
            int mainOffsets = vertical ? offsets.top + offsets.bottom : offsets.left + offsets.right;
            int crossDim = vertical ? lp.width : lp.height;
            int childCrossSpec = cell == 0 && crossDim < 0
                    ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY),
                    margins + crossOffsets, crossDim);
            int mainDim = vertical ? lp.height : lp.width;
            int childMainSpec = mainDim >= 0 ? View.MeasureSpec.makeMeasureSpec(mainDim, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (vertical) {
                child.measure(childCrossSpec, childMainSpec);
            } else {
                child.measure(childMainSpec, childCrossSpec);
            }
            int childMain = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins + mainOffsets;
            int childCross = (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + margins + crossOffsets;
            lineMain = Math.max(lineMain, childMain);
            lineCross += childCross;
            if ((i + 1) % spanCount == 0 || i == count - 1) {
                main += lineMain;
                cross = Math.max(cross, lineCross);
                lineMain = 0;
                lineCross = 0;
            }
        }
        int padMain = vertical ? parent.getPaddingTop() + parent.getPaddingBottom()
                : parent.getPaddingLeft() + parent.getPaddingRight();
        int width = vertical ? View.resolveSize(cross + padCross, widthSpec) : View.resolveSize(main + padMain, widthSpec);
        int height = vertical ? View.resolveSize(main + padMain, heightSpec) : View.resolveSize(cross + padCross, heightSpec);
        contentWidth = vertical ? width : main + padMain;
        contentHeight = vertical ? main + padMain : height;
        parent.setMeasured(width, height);
    }

    @Override
    void layout(RecyclerView parent) {
        boolean vertical = orientation == VERTICAL;
        int count = parent.holders.size();
        int crossStart = vertical ? parent.getPaddingLeft() : parent.getPaddingTop();
        int crossSize = (vertical ? parent.getWidth() - parent.getPaddingRight() : parent.getHeight() - parent.getPaddingBottom())
                - crossStart;
        int cell = crossSize / spanCount;
        int mainPos = vertical ? parent.getPaddingTop() : parent.getPaddingLeft();
        int viewport = vertical ? parent.getHeight() : parent.getWidth();
        int contentMain = vertical ? contentHeight : contentWidth;
        if (stackFromEnd && contentMain < viewport) {
            mainPos += viewport - contentMain;
        }
        int lineMain = 0;
        // Places every holder, whether on screen or not. androidx lays out and keeps only the
        // children that fill the visible area.
        for (int n = 0; n < count; n++) {
            int i = reverseLayout ? count - 1 - n : n;
            View child = parent.holders.get(i).itemView;
            Rect offsets = parent.offsetsOf(child);
            int left = 0;
            int top = 0;
            int bottomMargin = 0;
            int rightMargin = 0;
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                left = m.leftMargin;
                top = m.topMargin;
                rightMargin = m.rightMargin;
                bottomMargin = m.bottomMargin;
            }
            int column = n % spanCount;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x;
            int y;
            if (vertical) {
                x = crossStart + column * cell + left + offsets.left;
                y = mainPos + top + offsets.top;
                lineMain = Math.max(lineMain, h + top + bottomMargin + offsets.top + offsets.bottom);
            } else {
                x = mainPos + left + offsets.left;
                y = crossStart + column * cell + top + offsets.top;
                lineMain = Math.max(lineMain, w + left + rightMargin + offsets.left + offsets.right);
            }
            child.layout(x, y, x + w, y + h);
            if (column == spanCount - 1 || n == count - 1) {
                mainPos += lineMain;
                lineMain = 0;
            }
        }
    }
}
