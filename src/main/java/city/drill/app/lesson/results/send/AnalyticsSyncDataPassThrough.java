/*
 * Replaces the flag from the recognition-alternatives marking step with the lesson result held
 * since construction, whatever the flag's value, so the send chain continues with the same result.
 */
package city.drill.app.lesson.results.send;

import city.drill.app.data.model.util.Result2;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;

import rx.functions.Func1;

public final class AnalyticsSyncDataPassThrough implements Func1<Boolean, Result2<LessonRecord>> {

    public final Result2<LessonRecord> data;

    public AnalyticsSyncDataPassThrough(Result2<LessonRecord> data) {
        this.data = data;
    }

    @Override
    public final Result2<LessonRecord> call(Boolean synchronizedFlag) {
        return data;
    }
}
