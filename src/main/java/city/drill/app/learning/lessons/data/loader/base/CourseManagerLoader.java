/*
 * Gives a course loader whose only added step fetches theme audio for a lesson: the base hook
 * getThemeAudioFiles forwards to the abstract downloadFiles, which each concrete loader
 * implements. Construction passes every dependency through to BaseCourseLoader unchanged.
 */
package city.drill.app.learning.lessons.data.loader.base;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.counter.LessonSession;
import city.drill.app.data.model.util.Result2;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader2.BaseCourseLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

/**
 * The course loader of the words lessons: the theme files of a restored session come from
 * {@link #downloadFiles}.
 */
public abstract class CourseManagerLoader<MANAGER extends LessonSession<?, MANAGER>> extends BaseCourseLoader<MANAGER> {

    public CourseManagerLoader(AppPart repository, Class<MANAGER> managerClass,
                               LessonManagerLoader<Course, TimedCourse> lessonCache,
                               ApiRegistry serviceFactory, Moshi gson, KeyedCrypto crypto, Context context) {
        super(repository, managerClass, lessonCache, serviceFactory, gson, crypto, context);
    }

    /**
     * The Single returned here is exactly what getThemeAudioFiles hands back, with no retry or
     * mapping added.
     */
    protected abstract Single<Result2<List<File>>> downloadFiles(MANAGER lesson);

    @Override
    protected Single<Result2<List<File>>> getThemeAudioFiles(MANAGER lesson) {
        return downloadFiles(lesson);
    }
}
