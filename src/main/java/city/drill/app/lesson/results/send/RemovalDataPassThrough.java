/*
 * Turns whatever the recognition-event removal request emits into the lesson result held since
 * construction, so that RxJava 2 removal step passes its input result on unchanged.
 */
package city.drill.app.lesson.results.send;

import city.drill.app.data.model.util.Result2;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;

import io.reactivex.functions.Function;

public final class RemovalDataPassThrough implements Function<Object, Result2<LessonRecord>> {

    public final Result2<LessonRecord> data;

    public RemovalDataPassThrough(Result2<LessonRecord> data) {
        this.data = data;
    }

    @Override
    public final Result2<LessonRecord> apply(Object t) throws Exception {
        return data;
    }
}
