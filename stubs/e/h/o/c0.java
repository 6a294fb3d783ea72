// Stand-in for androidx.core.view.WindowInsetsCompat, under the minified name the app uses; wraps the framework WindowInsets.
package e.h.o;

import android.view.WindowInsets;

public class c0 {

    private final WindowInsets insets;

    /** Wraps the insets a view receives (WindowInsetsCompat.toWindowInsetsCompat). */
    public c0(WindowInsets insets) {
        this.insets = insets;
    }

    /** The wrapped framework insets, to hand back from an OnApplyWindowInsetsListener. */
    public WindowInsets toWindowInsets() {
        return insets;
    }

    /** getMandatorySystemGestureInsets() (API 29+). */
    public e.h.f.b d() {
        return new e.h.f.b(insets.getMandatorySystemGestureInsets());
    }

    /** getSystemWindowInsetBottom() */
    public int e() {
        return insets.getSystemWindowInsetBottom();
    }

    /** getSystemWindowInsetLeft() */
    public int f() {
        return insets.getSystemWindowInsetLeft();
    }

    /** getSystemWindowInsetRight() */
    public int g() {
        return insets.getSystemWindowInsetRight();
    }

    /** getSystemWindowInsetTop() */
    public int h() {
        return insets.getSystemWindowInsetTop();
    }

    /** replaceSystemWindowInsets(Rect) */
    public c0 o(android.graphics.Rect rect) {
        return new c0(insets.replaceSystemWindowInsets(rect));
    }
}
