package city.drill.app.common.binding;

import android.view.View;

import city.drill.app.binding.ViewBindings;

/**
 * Window-inset flags of a view (padding left/top/right/bottom, margin left/top/right/bottom);
 * null leaves a side alone.
 */
public class ViewBindingAdapters {

    public static void setViewFlags(View view, Boolean paddingLeft, Boolean paddingTop, Boolean paddingRight,
                                    Boolean paddingBottom, Boolean marginLeft, Boolean marginTop,
                                    Boolean marginRight, Boolean marginBottom) {
        ViewBindings.applyWindowInsets(view, paddingLeft, paddingTop, paddingRight, paddingBottom, marginLeft,
                marginTop, marginRight, marginBottom);
    }
}
