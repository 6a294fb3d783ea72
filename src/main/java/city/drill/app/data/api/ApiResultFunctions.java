/*
 * Builds RxJava 2 predicates and mappers over the rxjava2 adapter's Result, used alone or as the
 * second element of a Pair. Success means no transport error and a successful HTTP status; the
 * mappers hand the response and the error to ApiResultHelper.buildFailureResult, which produces
 * the Result2.
 */
package city.drill.app.data.api;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.Pair;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import retrofit2.adapter.rxjava2.Result;

public class ApiResultFunctions {

    public static <T> boolean isSuccessful2(Result<T> result) {
        // The && short-circuits, so response() is only read when isError() reports that the call
        // did not fail.
        return !result.isError() && result.response().isSuccessful();
    }

    private final static Predicate<? extends Pair<?, ? extends Result<?>>> successPredicate = pair -> isSuccessful2(pair.second);

    @SuppressWarnings("unchecked")
    public static <P1, P2> Predicate<Pair<P1, Result<P2>>> successPairPredicate() {
        // The single shared predicate is cast through a raw type so it serves every P1 and P2; it
        // reads only pair.second.
        return (Predicate<Pair<P1, Result<P2>>>) (Predicate) successPredicate;
    }

    private static <P, T> city.drill.app.data.model.util.Result2<P> toOutcome(String errorType, Result<T> response, P value, Context context) {
        return ApiResultHelper.buildFailureResult(errorType, response.response(), response.error(), value, context);
    }

    public static <T> Function<Result<T>, city.drill.app.data.model.util.Result2<T>> outcomeMapper(String errorType, Context context) {
        return ApiResultFunctions.<T, T>outcomeMapperFor(errorType, context);
    }

    public static <T, P> Function<Result<T>, city.drill.app.data.model.util.Result2<P>> outcomeMapperFor(String errorType, Context context) {
        // The value handed to toOutcome is always null here.
        return response -> ApiResultFunctions.toOutcome(errorType, response, null, context);
    }

    // The given value is passed on into the outcome.
    public static <P, T, R> Function<Pair<P, Result<T>>, Pair<P, city.drill.app.data.model.util.Result2<R>>> pairOutcomeMapper(String errorType, R value, Context context) {
        return pair -> Pair.of(pair.first, ApiResultFunctions.toOutcome(errorType, pair.second, value, context));
    }


}
