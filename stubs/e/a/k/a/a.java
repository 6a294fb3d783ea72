// Stand-in for androidx.appcompat.content.res.AppCompatResources, under the minified name the app uses; hands on to the framework.
package e.a.k.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class a {

    private a() {
    }

    /** getColorStateList(Context, int): the colour state list of the resource, themed by the context. */
    public static ColorStateList c(Context context, int resId) {
        return context.getColorStateList(resId);
    }

    /** getDrawable(Context, int): the drawable of the resource (vectors included), themed by the context. */
    public static Drawable d(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
