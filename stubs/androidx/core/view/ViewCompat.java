// Stand-in for androidx.core.view.ViewCompat (core is an AAR); hands on to the framework View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view.animate());
    }

    /** A null listener restores the view's own handling. */
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }

    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }
}
