// Stand-in for androidx.appcompat.widget.TooltipCompat under the minified name the app uses.
package androidx.appcompat.widget;

import android.view.View;

/** Minified TooltipCompat: a = setTooltipText. */
public class f0 {

    private f0() {
    }

    public static void a(View view, CharSequence tooltipText) {
        view.setTooltipText(tooltipText);
    }
}
