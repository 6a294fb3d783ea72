/*
 * Func1 that casts its argument to Boolean and returns it, failing with ClassCastException on
 * other types; shared through INSTANCE.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

public final class BooleanEchoFunc implements Func1 {
    public static final BooleanEchoFunc INSTANCE;

    static {
        INSTANCE = new BooleanEchoFunc();
    }

    private BooleanEchoFunc() {
        super();
    }

    @Override
    public final java.lang.Object call(java.lang.Object value) {
        return ((java.lang.Boolean) value);
    }
}
