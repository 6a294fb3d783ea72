package city.drill.app.binding;

import android.view.View;

/**
 * Window insets applied as padding or margin (left, top, right, bottom each); null leaves a side
 * alone.
 */
public class InsetsBindingAdapters {

    public static void applyWindowInsets(View view, Boolean paddingLeft, Boolean paddingTop, Boolean paddingRight,
                                         Boolean paddingBottom, Boolean marginLeft, Boolean marginTop,
                                         Boolean marginRight, Boolean marginBottom) {
        ViewBindings.applyWindowInsets(view, paddingLeft, paddingTop, paddingRight, paddingBottom, marginLeft,
                marginTop, marginRight, marginBottom);
    }
}
