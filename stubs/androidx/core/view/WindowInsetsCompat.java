// Stand-in for androidx.core.view.WindowInsetsCompat (core is an AAR); wraps the framework WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {

    private final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /** Wraps the insets a view receives. */
    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }

    /** The wrapped framework insets, to hand back from an OnApplyWindowInsetsListener. */
    public WindowInsets toWindowInsets() {
        return insets;
    }

    /** API 29+. */
    public androidx.core.graphics.Insets getMandatorySystemGestureInsets() {
        return androidx.core.graphics.Insets.toCompatInsets(insets.getMandatorySystemGestureInsets());
    }

    public int getSystemWindowInsetBottom() {
        return insets.getSystemWindowInsetBottom();
    }

    public int getSystemWindowInsetLeft() {
        return insets.getSystemWindowInsetLeft();
    }

    public int getSystemWindowInsetRight() {
        return insets.getSystemWindowInsetRight();
    }

    public int getSystemWindowInsetTop() {
        return insets.getSystemWindowInsetTop();
    }

    public WindowInsetsCompat replaceSystemWindowInsets(android.graphics.Rect rect) {
        return new WindowInsetsCompat(insets.replaceSystemWindowInsets(rect));
    }
}
