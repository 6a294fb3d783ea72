// Stand-in for androidx.constraintlayout.widget.Barrier: a helper view that takes no space and draws nothing.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An invisible, zero-size view. */
public class Barrier extends View {

    public Barrier(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public Barrier(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public Barrier(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }
}
