package city.drill.app.profile.mapper;

import j.c.n0.o_2;

import retrofit2.adapter.rxjava2.Result;

public class ResultBodyMapper<T> implements o_2<Result<T>, T> {

    private static volatile ResultBodyMapper instance;

    /**
     * Lazy singleton without locking: two threads may each build an instance, which is harmless
     * since the mapper holds no state.
     */
    public static <T> ResultBodyMapper<T> getInstance() {
        if (instance == null) {
            instance = new ResultBodyMapper<T>();
        }
        return instance;
    }

    @Override
    public T b(Result<T> result) throws Exception {
        return result.response().body();
    }
}
