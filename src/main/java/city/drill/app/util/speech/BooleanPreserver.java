/*
 * RxJava 1 Func1 that returns its Boolean argument as it is; obtain it through the single INSTANCE
 * field.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

public final class BooleanPreserver implements Func1<Boolean, Boolean> {
    public static final BooleanPreserver INSTANCE = new BooleanPreserver();

    private BooleanPreserver() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
