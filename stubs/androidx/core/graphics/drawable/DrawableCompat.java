// Stand-in for androidx.core.graphics.drawable.DrawableCompat (core is an AAR).
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

/** wrap hands back the drawable itself (the framework drawable tints itself). */
public class DrawableCompat {

    private DrawableCompat() {
    }

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
