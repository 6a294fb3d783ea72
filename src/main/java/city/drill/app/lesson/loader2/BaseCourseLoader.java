/*
 * Course loader that accepts the lesson.loader package's LessonManagerLoader as its cache and
 * adapts it: the constructor wraps lessonCache through CachedDataLoader.of for TimedCourse before
 * handing it on to this package's LessonManagerLoader.
 */
package city.drill.app.lesson.loader2;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.counter.LessonSession;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * A {@link LessonManagerLoader} that takes the current course from any lesson manager loader.
 */
public abstract class BaseCourseLoader<MANAGER extends LessonSession<?, MANAGER>> extends LessonManagerLoader<MANAGER> {

    /**
     * The cache parameter is written with its full package because the simple name
     * LessonManagerLoader here means this package's superclass.
     */
    public BaseCourseLoader(AppPart repository, Class<MANAGER> managerClass,
                            city.drill.app.lesson.loader.LessonManagerLoader<Course, TimedCourse> lessonCache,
                            ApiRegistry serviceFactory, Moshi gson, KeyedCrypto crypto, Context context) {
        super(repository, managerClass,
                CachedDataLoader.of(lessonCache, TimedCourse.class, serviceFactory, gson, crypto, context),
                serviceFactory, gson, crypto, context);
    }
}
