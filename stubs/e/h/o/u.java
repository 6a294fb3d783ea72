// Stand-in for androidx.core.view.ViewCompat, under the minified name the app uses; hands on to the framework View.
package e.h.o;

import android.view.View;

public class u {

    /** setAlpha(View, float) */
    public static void B0(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** animate(View) */
    public static y c(View view) {
        return new y(view.animate());
    }

    /** setOnApplyWindowInsetsListener(View, listener); null restores the view's own handling. */
    public static void o0(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }

    /** isLaidOut(View) */
    public static boolean Q(View view) {
        return view.isLaidOut();
    }
}
