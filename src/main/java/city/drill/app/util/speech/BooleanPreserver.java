package city.drill.app.util.speech;

import p.p.f_2;

/**
 * Returns the Boolean unchanged; use the shared INSTANCE.
 */
public final class BooleanPreserver implements f_2<Boolean, Boolean> {
    public static final BooleanPreserver INSTANCE = new BooleanPreserver();

    private BooleanPreserver() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
