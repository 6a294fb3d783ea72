/*
 * Maps the count from the analytics-event removal step back to the lesson result given at
 * construction and ignores the count, so the send chain keeps carrying that result.
 */
package city.drill.app.lesson.results.send;

import city.drill.app.data.model.util.Result2;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;

import rx.functions.Func1;

public final class AnalyticsDataPassThrough implements Func1<Integer, Result2<LessonRecord>> {

    public final Result2<LessonRecord> data;

    public AnalyticsDataPassThrough(Result2<LessonRecord> data) {
        this.data = data;
    }

    @Override
    public final Result2<LessonRecord> call(Integer removedCount) {
        return data;
    }
}
