package city.drill.app.common.binding;

import android.view.View;

import city.drill.app.binding.ViewBindings;

/**
 * Window insets applied as padding or margin (left, top, right, bottom each); null leaves a side
 * alone.
 */
public class Insets {

    public static void applyWindowInsets(View view, Boolean paddingLeft, Boolean paddingTop, Boolean paddingRight,
                                         Boolean paddingBottom, Boolean marginLeft, Boolean marginTop,
                                         Boolean marginRight, Boolean marginBottom) {
        ViewBindings.applyWindowInsets(view, paddingLeft, paddingTop, paddingRight, paddingBottom, marginLeft,
                marginTop, marginRight, marginBottom);
    }
}
