package city.drill.app.general.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that only shows its items (overlay texts over the player): it takes no touches, so they
 * reach the views below it.
 */
public class NotTouchableRecyclerView extends RecyclerView {

    public NotTouchableRecyclerView(Context context) {
        super(context);
    }

    public NotTouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotTouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
