/*
 * Fetches the next grammar lesson from GrammarApiService, which completes BaseLessonLoader; the
 * file loading and state building are done by BaseLessonLoader's hooks. The only values sent are
 * the request's course id, lesson type, lesson length and theoretical lesson number, plus the
 * current page.
 */
package city.drill.app.lesson.next.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.grammar.main.data.api.extras.GrammarNextLesson;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.lesson.next.request.GetNextLessonRequest;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

public class NextLessonLoader extends BaseLessonLoader {
    public NextLessonLoader(AppPart config, LessonMediaLoader dataSource, LessonManagerLoader<Course, TimedCourse> lessonRepository, LessonSaver<TimedCourse> themeRepository, ApiRegistry cache, Moshi converter, KeyedCrypto utils, @ForApplication Context context) {
        super(config, dataSource, lessonRepository, themeRepository, cache, converter, utils, context);
    }

    @Override
    protected Single<Result<GrammarNextLesson>> fetchNextLesson(GetNextLessonRequest request, int currentPage, long totalTime, ScheduleTask task) {
        // The length goes through TimeUnit, which truncates: 900000 ms becomes 15, and 59999 ms
        // becomes 0. A length under one minute is therefore sent as 0, not -1.
        return getService(GrammarApiService.class).getNextLesson(
                request.course.id,
                request.lessonType,
                // the length is sent in minutes, a negative length as -1
                request.lessonLength < 0 ? -1 : (int) TimeUnit.MILLISECONDS.toMinutes(request.lessonLength),
                currentPage,
                request.theoreticalLessonNumber
        );
    }
}
