package city.drill.app.base.view;

import android.graphics.Rect;
import android.view.View;

import e.h.o.c0;

/**
 * View helpers of the base screens; holds the callback type of the window-inset listeners.
 */
public final class ThreadChecker {

    private ThreadChecker() {
    }

    /**
     * Receives the window insets of a view together with the padding and margins the view had
     * when the listener was set, and returns the insets to pass on.
     */
    public interface InsetsCallback {
        c0 onApplyInsets(View view, c0 insets, Rect padding, Rect margin);
    }
}
