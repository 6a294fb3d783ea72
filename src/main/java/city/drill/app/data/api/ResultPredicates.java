/*
 * The RxJava 1 counterpart of ApiResultFunctions: predicates and mappers over the rxjava adapter's
 * Result, most as Func1 and a few as RxJava 2 Predicate or Function. The mappers differ only in
 * the value they hand to toOutcome with the response and error, from null to the pair's first
 * element or a pair built from it.
 */
package city.drill.app.data.api;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.Pair;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import rx.functions.Func1;

import retrofit2.adapter.rxjava.Result;

public final class ResultPredicates {

    /**
     * Shared by every success check here; isError() is read first so response() is only touched
     * for a call that did not fail.
     */
    private final static Func1<Result<?>, Boolean> successPredicate = result -> !result.isError() && result.response().isSuccessful();

    public static <P1, P2> Func1<Pair<P1, Result<P2>>, Boolean> pairSuccessPredicate() {
        return (Pair<P1, Result<P2>> pair) -> (Boolean) successPredicate.call(pair.second);
    }

    public static <P1, P2> Predicate<Pair<P1, Result<P2>>> pairSuccessFunction() {
        // Returns an RxJava 2 Predicate over the RxJava 1 Result type; the Boolean from
        // successPredicate is unboxed on return.
        return (Pair<P1, Result<P2>> pair) -> successPredicate.call(pair.second);
    }

    public static Func1<Result<?>, Boolean> getSuccessPredicate() {
        return successPredicate;
    }

    private static <P, T> Result2<P> toOutcome(String errorType, Result<T> response, P value, Context ctx) {
        return ApiResultHelper.buildFailureResult(errorType, response.response(), response.error(), value, ctx);
    }

    public static <T> Func1<Result<T>, Result2<T>> outcomeMapper(String errorType, Context ctx) {
        return ResultPredicates.<T, T>outcomeMapperWithValue(errorType, null, ctx);
    }

    public static <T, R> Func1<Result<T>, Result2<R>> outcomeMapperWithValue(String errorType, R value, Context ctx) {
        return response -> ResultPredicates.toOutcome(errorType, response, value, ctx);
    }

    /**
     * pair.first is dropped; only the given value reaches the outcome.
     */
    public static <P, T, R> Func1<Pair<P, Result<T>>, Result2<R>> pairOutcomeMapperWithValue(String errorType, R value, Context ctx) {
        return pair -> ResultPredicates.toOutcome(errorType, pair.second, value, ctx);
    }

    /**
     * Uses pair.first as the outcome's value, so for Pair("id", result) the Result2 is built with
     * value "id".
     */
    public static <P, T> Func1<Pair<P, Result<T>>, Result2<P>> pairOutcomeMapper(String errorType, Context ctx) {
        return pair -> ResultPredicates.<P, T>toOutcome(errorType, pair.second, pair.first, ctx);
    }

    // No value is given here; the pair's second element stays null.
    /** The same without a default value. */
    public static <P, T, R> Func1<Pair<P, Result<T>>, Result2<Pair<P, R>>> pairKeyOutcomeMapper(String errorType, Context ctx) {
        return pairKeyOutcomeMapper(errorType, null, ctx);
    }

    /**
     * Wraps the key and the given value together: for Pair("id", result) and value 5 the Result2
     * is built with value Pair("id", 5).
     */
    public static <P, T, R> Func1<Pair<P, Result<T>>, Result2<Pair<P, R>>> pairKeyOutcomeMapper(String errorType, R value, Context ctx) {
        return pair -> ResultPredicates.<Pair<P, R>, T>toOutcome(errorType, pair.second, Pair.of(pair.first, value), ctx);
    }

    public static <P, T> Func1<Pair<P, Result<T>>, Result2<Pair<P, T>>> pairKeyOutcomeMapperUnbound(String errorType, Context ctx) {
        return pair -> ResultPredicates.<Pair<P, T>, T>toOutcome(errorType, pair.second, Pair.of(pair.first, null), ctx);
    }

    public static <T> Function<Result<T>, Result2<T>> responseOutcomeMapper(String errorType, Context ctx) {
        return response -> ResultPredicates.toOutcome(errorType, response, null, ctx);
    }

    /**
     * Ignores the Result entirely and always reports success with pair.first.
     */
    public static <P, T> Func1<Pair<P, Result<T>>, Result2<P>> pairFirstOutcomeMapper() {
        return pair -> Result2.success(pair.first);
    }

}
