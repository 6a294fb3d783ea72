/*
 * An RxJava 2 Function that holds one Result2; applying it to any result returns the held one, so
 * the save outcome it receives is dropped.
 */
package city.drill.app.lesson.loader2;

import city.drill.app.data.model.util.Result2;

import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
    public final Result2 data;

    public ResultMapper(Result2 result2) {
        this.data = result2;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Result2 result2 = this.data;
        NextLessonLoader.keepResult(result2, (Result2) obj);
        return result2;
    }
}
