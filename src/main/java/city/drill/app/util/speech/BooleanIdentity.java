package city.drill.app.util.speech;

import p.p.f_2;

/**
 * Identity function on Boolean; the singleton is INSTANCE.
 */
public final class BooleanIdentity implements f_2<Boolean, Boolean> {
    public static final BooleanIdentity INSTANCE = new BooleanIdentity();

    private BooleanIdentity() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
