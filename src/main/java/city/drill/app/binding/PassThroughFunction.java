package city.drill.app.binding;

import j.c.n0.o_2;

/**
 * Singleton function returning its argument unchanged, used as the forward converter.
 */
public final class PassThroughFunction implements o_2 {

    public static final PassThroughFunction INSTANCE = new PassThroughFunction();

    private PassThroughFunction() {
    }

    @Override
    public final Object b(Object target) throws Exception {
        TwoWayBindings.passThrough(target);
        return target;
    }

}
