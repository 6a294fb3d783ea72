/*
 * Identity function for RxJava 1 that returns the given Boolean unchanged, null included; use the
 * shared stateless INSTANCE.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

public final class BooleanEcho implements Func1<Boolean, Boolean> {
    public static final BooleanEcho INSTANCE = new BooleanEcho();

    private BooleanEcho() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
