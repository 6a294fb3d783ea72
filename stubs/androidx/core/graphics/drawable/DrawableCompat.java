// Stand-in for androidx.core.graphics.drawable.DrawableCompat, with the minified names the app calls.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

/** Minified: r = wrap (the framework drawable tints itself), n = setTint. */
public class DrawableCompat {

    private DrawableCompat() {
    }

    public static Drawable r(Drawable drawable) {
        return drawable;
    }

    public static void n(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
