package city.drill.app.tariff.merge;

import io.reactivex.functions.BiFunction;

/**
 * Combiner that returns its first argument after passing both values to ModelUtils.andInto.
 */
public final class BooleanAndMerger implements BiFunction {

    public static final BooleanAndMerger INSTANCE = new BooleanAndMerger();

    private BooleanAndMerger() {
    }

    @Override
    public final Object apply(Object t1, Object t2) throws Exception {
        Boolean first = (Boolean) t1;
        // The helper is called for its effect; the first value is passed on.
        ModelUtils.andInto(first, (Boolean) t2);
        return first;
    }
}
