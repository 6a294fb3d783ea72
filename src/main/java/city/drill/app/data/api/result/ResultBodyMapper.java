/*
 * Extracts the LessonContent body from a Retrofit RxJava Result, for use as a mapping function,
 * through one lazily created shared instance.
 */
package city.drill.app.data.api.result;

import city.drill.app.data.api.model.LessonContent;

import rx.functions.Func1;

import retrofit2.adapter.rxjava.Result;

public class ResultBodyMapper implements Func1<Result<LessonContent>, LessonContent> {

    private static volatile ResultBodyMapper instance;

    public static ResultBodyMapper getInstance() {
        if (instance == null) {
            instance = new ResultBodyMapper();
        }
        return instance;
    }
    @Override
    public LessonContent call(Result<LessonContent> result) {
        // Relies on the Result holding a response; even then, the body may be null.
        LessonContent body = result.response().body();
        return body == null ? null : body;
    }

}
