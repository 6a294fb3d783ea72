package city.drill.app.ui.fragment;

import rx.functions.Func1;

// Used as a filter: lets only true values through
public final class BooleanPassThroughFunction implements Func1<Boolean, Boolean> {

    /**
     * This class has no state, so the single shared instance is used.
     */
    public static final BooleanPassThroughFunction INSTANCE = new BooleanPassThroughFunction();

    private BooleanPassThroughFunction() { }

    @Override
    public final Boolean call(Boolean aVoid) {
        // A null input is returned as null.
        return aVoid;
    }
}
