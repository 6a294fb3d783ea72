package city.drill.app.tariff.merge;

import io.reactivex.functions.BiFunction;

/**
 * Combiner that returns its first argument after passing both values to ModelUtils.orInto.
 */
public final class BooleanMerger implements BiFunction {

    public static final BooleanMerger INSTANCE = new BooleanMerger();

    private BooleanMerger() {
    }

    @Override
    public final Object apply(Object t1, Object t2) throws Exception {
        Boolean first = (Boolean) t1;
        // The helper is called for its effect; the first value is passed on.
        ModelUtils.orInto(first, (Boolean) t2);
        return first;
    }
}
