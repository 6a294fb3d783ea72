package city.drill.app.tariff.merge;

import j.c.n0.c;

/**
 * Combiner that returns its first argument after passing both values to ModelUtils.andInto.
 */
public final class BooleanAndMerger implements c {

    public static final BooleanAndMerger INSTANCE = new BooleanAndMerger();

    private BooleanAndMerger() {
    }

    @Override
    public final Object a(Object t1, Object t2) throws Exception {
        Boolean first = (Boolean) t1;
        // The helper is called for its effect; the first value is passed on.
        ModelUtils.andInto(first, (Boolean) t2);
        return first;
    }
}
