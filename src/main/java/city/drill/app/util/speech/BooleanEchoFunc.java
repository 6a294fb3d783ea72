package city.drill.app.util.speech;

import p.p.f_2;

/**
 * Casts the argument to Boolean and returns it; anything else throws ClassCastException.
 */
public final class BooleanEchoFunc implements f_2 {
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
