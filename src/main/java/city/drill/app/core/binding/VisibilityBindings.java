package city.drill.app.core.binding;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;

/**
 * Visibility from an observable flag.
 */
public class VisibilityBindings {

    /** VISIBLE while the flag is true, GONE otherwise (also when there is no flag). */
    public static int toVisibility(BooleanObservable flag) {
        return ObservableValues.getVisibility(flag);
    }
}
