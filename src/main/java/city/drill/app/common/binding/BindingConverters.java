package city.drill.app.common.binding;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;

/**
 * Converters the generated bindings apply to observable flags.
 */
public class BindingConverters {

    /** True when the flag is present and true. */
    public static boolean isSet(BooleanObservable flag) {
        return ObservableValues.getBoolean(flag);
    }

    /** VISIBLE when the flag is present and true, GONE otherwise. */
    public static int visibleWhenSet(BooleanObservable flag) {
        return visibleWhen(isSet(flag));
    }

    public static int visibleWhen(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
