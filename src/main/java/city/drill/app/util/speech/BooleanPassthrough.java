package city.drill.app.util.speech;

import p.p.f_2;

/**
 * Returns its argument unchanged; use the shared INSTANCE.
 */
public final class BooleanPassthrough implements f_2<Boolean, Boolean> {
    public static final BooleanPassthrough INSTANCE = new BooleanPassthrough();

    private BooleanPassthrough() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
