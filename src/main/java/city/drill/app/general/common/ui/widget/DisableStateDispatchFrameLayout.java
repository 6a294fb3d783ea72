/*
 * Frame layout that keeps its selected state to itself: selecting it still updates the layout, but
 * the change is never passed down to its child views.
 */
package city.drill.app.general.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that does not pass its selected state on to its children.
 */
public class DisableStateDispatchFrameLayout extends FrameLayout {
    public DisableStateDispatchFrameLayout(Context context) {
        super(context);
    }

    public DisableStateDispatchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableStateDispatchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty so the framework's selection pass stops here; children keep their own selected
     * state and must be selected one by one.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
    }
}
