package city.drill.app.util.speech;

import p.p.f_2;

/**
 * Calls w4.d_2.S on the value, then returns the same Boolean.
 */
public final class BooleanSink implements f_2<Boolean, Boolean> {
    public static final BooleanSink INSTANCE = new BooleanSink();

    private BooleanSink() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        w4.d_2.S(bool);
        return bool;
    }
}
