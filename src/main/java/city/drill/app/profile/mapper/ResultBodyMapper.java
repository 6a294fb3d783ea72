/*
 * Rx function that turns a Retrofit Result into the body of its response, shared through one
 * lazily created raw-typed instance that getInstance casts to each caller's element type.
 */
package city.drill.app.profile.mapper;

import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class ResultBodyMapper<T> implements Function<Result<T>, T> {

    private static volatile ResultBodyMapper instance;

    public static <T> ResultBodyMapper<T> getInstance() {
        if (instance == null) {
            instance = new ResultBodyMapper<T>();
        }
        return instance;
    }

    @Override
    public T apply(Result<T> result) throws Exception {
        return result.response().body();
    }
}
