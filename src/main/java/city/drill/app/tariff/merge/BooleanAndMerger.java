/*
 * Stateless RxJava BiFunction shared through INSTANCE; both arguments are cast to Boolean first,
 * so any other type throws ClassCastException before andInto runs.
 */
package city.drill.app.tariff.merge;

import io.reactivex.functions.BiFunction;

/**
 * Combiner that returns ModelUtils.andInto of both values.
 */
public final class BooleanAndMerger implements BiFunction {

    public static final BooleanAndMerger INSTANCE = new BooleanAndMerger();

    private BooleanAndMerger() {
    }

    @Override
    public final Object apply(Object t1, Object t2) throws Exception {
        Boolean first = (Boolean) t1;
        return ModelUtils.andInto(first, (Boolean) t2);
    }
}
