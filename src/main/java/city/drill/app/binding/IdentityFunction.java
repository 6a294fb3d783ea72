package city.drill.app.binding;

import j.c.n0.o_2;

/**
 * Singleton function that returns its argument unchanged.
 */
public final class IdentityFunction implements o_2 {

    public static final IdentityFunction INSTANCE = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public final Object b(Object target) throws Exception {
        TwoWayBindings.identity(target);
        return target;
    }
}
