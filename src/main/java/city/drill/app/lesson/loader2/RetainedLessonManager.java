/*
 * A CachedDataLoader keyed by Course and yielding TimedCourse values, whose two overrides perform
 * no I/O and always succeed. processManager passes a course through as a success.
 * loadLessonForUnit produces a new TimedCourse with a zero-length LessonSchedule.
 */
package city.drill.app.lesson.loader2;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.lesson.model.LessonTiming;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

@RetainedFragmentScope
public class RetainedLessonManager extends CachedDataLoader<Course, TimedCourse> {

    public RetainedLessonManager(AppPart repository,
                                 ApiRegistry serviceFactory,
                                 Moshi gson,
                                 KeyedCrypto crypto,
                                 @ForApplication Context context) {
        super(repository, TimedCourse.class, serviceFactory, gson, crypto, context);
    }

    @Override
    protected Maybe<Result2<TimedCourse>> processManager(TimedCourse course) {
        // The course is wrapped as a success without any checks, so this Maybe is never empty.
        return Maybe.just(Result2.success(course));
    }

    @Override
    protected Single<Result2<TimedCourse>> loadLessonForUnit(Course course) {
        Object noIdCourse = TimedCourse.NO_ID_COURSE;
        // The builder is held through its LessonTiming type and cast back to LessonScheduleBuilder
        // so that build returns a LessonSchedule.
        LessonTiming.LessonTimingBuilder<LessonSchedule.LessonScheduleBuilder, LessonSchedule, LessonSchedule> builder =
                new LessonSchedule.LessonScheduleBuilder();
        builder.setLessonLength(0L);
        LessonSchedule schedule = ((LessonSchedule.LessonScheduleBuilder) builder).build();
        // Each call returns a new TimedCourse constructed with true and the zero-length schedule,
        // wrapped as a success.
        return Single.just(Result2.success(new TimedCourse(true, schedule)));
    }
}
