// Stand-in for androidx.appcompat.widget.TooltipCompat (appcompat is an AAR); hands on to the framework View.
package androidx.appcompat.widget;

import android.view.View;

public class TooltipCompat {

    private TooltipCompat() {
    }

    public static void setTooltipText(View view, CharSequence tooltipText) {
        view.setTooltipText(tooltipText);
    }
}
