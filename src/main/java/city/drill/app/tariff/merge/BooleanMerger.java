/*
 * Stateless RxJava BiFunction shared through INSTANCE; both arguments are cast to Boolean first,
 * so any other type throws ClassCastException before orInto runs.
 */
package city.drill.app.tariff.merge;

import io.reactivex.functions.BiFunction;

/**
 * Combiner that returns ModelUtils.orInto of both values.
 */
public final class BooleanMerger implements BiFunction {

    public static final BooleanMerger INSTANCE = new BooleanMerger();

    private BooleanMerger() {
    }

    @Override
    public final Object apply(Object t1, Object t2) throws Exception {
        Boolean first = (Boolean) t1;
        return ModelUtils.orInto(first, (Boolean) t2);
    }
}
