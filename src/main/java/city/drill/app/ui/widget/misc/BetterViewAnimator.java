package city.drill.app.ui.widget.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that can also show a child chosen by its view id or by the view itself.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context) {
        super(context);
    }

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the direct child with the given id; an unknown id fails. */
    public void setDisplayedChildId(int id) {
        if (getDisplayedChildId() == id) {
            return;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
        throw new IllegalArgumentException("No view with ID " + getResources().getResourceEntryName(id));
    }

    /** The id of the shown child (View.NO_ID when there is none). */
    public int getDisplayedChildId() {
        View child = getChildAt(getDisplayedChild());
        return child == null ? View.NO_ID : child.getId();
    }

    /**
     * Shows the given view: a direct child, or the direct child that contains it (an included
     * layout's root may sit inside a wrapper). Does nothing when it is not under this animator.
     */
    public void setDisplayedChild(View view) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v == child) {
                    if (getDisplayedChild() != i) {
                        setDisplayedChild(i);
                    }
                    return;
                }
                if (v == this) {
                    break;
                }
            }
        }
    }
}
