package city.drill.app.util.speech;

import p.p.f_2;

/**
 * Returns its argument unchanged; the singleton is INSTANCE.
 */
public final class BooleanEcho implements f_2<Boolean, Boolean> {
    public static final BooleanEcho INSTANCE = new BooleanEcho();

    private BooleanEcho() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
