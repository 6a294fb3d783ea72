package city.drill.app.lesson.main.data.api.mapping;

import city.drill.app.lesson.flow.model.Phrase;

import rx.functions.Func1;

import retrofit2.adapter.rxjava.Result;

/**
 * Takes the body from a successful response; body() is null for an error response, and a Result
 * that holds a transport error (no response) throws that error.
 */
public class ResponseBodyMapper implements Func1<Result<Phrase>, Phrase> {

    private static volatile ResponseBodyMapper INSTANCE = null;

    public static ResponseBodyMapper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ResponseBodyMapper();
        }
        return INSTANCE;
    }

    @Override
    public Phrase call(Result<Phrase> result) {
        if (result.isError()) {
            throw rx.exceptions.Exceptions.propagate(result.error());
        }
        return result.response().body();
    }
}
