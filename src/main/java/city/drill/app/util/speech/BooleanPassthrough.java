/*
 * Passes a Boolean through an RxJava 1 pipeline untouched; the private constructor leaves INSTANCE
 * as the only object.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

public final class BooleanPassthrough implements Func1<Boolean, Boolean> {
    public static final BooleanPassthrough INSTANCE = new BooleanPassthrough();

    private BooleanPassthrough() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
