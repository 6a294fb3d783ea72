package city.drill.app.tariff.merge;

import j.c.n0.c;

/**
 * Combiner that returns its first argument after passing both values to ModelUtils.orInto.
 */
public final class BooleanMerger implements c {

    public static final BooleanMerger INSTANCE = new BooleanMerger();

    private BooleanMerger() {
    }

    @Override
    public final Object a(Object t1, Object t2) throws Exception {
        Boolean first = (Boolean) t1;
        // The helper is called for its effect; the first value is passed on.
        ModelUtils.orInto(first, (Boolean) t2);
        return first;
    }
}
