package city.drill.app.data.model.util;

import io.reactivex.FlowableTransformer;
import io.reactivex.functions.BiFunction;

/**
 * Stream transformers over {@link Result2} values.
 */
public final class ResultTransformers {

    private ResultTransformers() {
    }

    /**
     * Folds every result into one, starting from seed and combining the data with reducer. The
     * first failed result is passed on in place of the data; later results are then ignored.
     */
    public static <T> FlowableTransformer<Result2<T>, Result2<T>> reduce(Result2<? extends T> seed, BiFunction<T, T, T> reducer) {
        return upstream -> upstream
                .reduce(Result2.<T>propagateData(seed.getData(), seed), (collected, current) ->
                        !collected.isOk() ? collected
                                : !current.isOk() ? Result2.<T>propagateError(current)
                                : Result2.success(reducer.apply(collected.getData(), current.getData())))
                .toFlowable();
    }
}
