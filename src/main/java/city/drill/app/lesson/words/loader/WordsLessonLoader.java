/*
 * Loads a words lesson through the CourseManagerLoader flow instead of the next-lesson flow.
 * createManager wraps a new Course and its LessonSettings in a WordsActivityData whose extras
 * carry the course id as learning unit id, and downloadFiles requests the themes and sections of a
 * WordsActivityData from the ContentLoader.
 */
package city.drill.app.lesson.words.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.learning.lessons.data.loader.base.CourseManagerLoader;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.words.activity.WordsActivityData;
import city.drill.app.loader.ContentLoader;
import city.drill.app.words.main.data.api.model.LessonExtras;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

/**
 * Loads the {@link WordsActivityData} of a words lesson
 */
public class WordsLessonLoader extends CourseManagerLoader<WordsActivityData> {

    /**
     * ContentLoader kept here because the superclass constructor does not receive it.
     */
    final ContentLoader repository3;

    public WordsLessonLoader(AppPart configPart, LessonManagerLoader<Course, TimedCourse> lessonRequestPart,
                             ContentLoader repository, ApiRegistry cachePart, Moshi preferencesPart, KeyedCrypto utilPart, @ForApplication Context contextPart) {
        super(configPart, WordsActivityData.class, lessonRequestPart, cachePart, preferencesPart, utilPart, contextPart);
        this.repository3 = repository;
    }

    @Override
    protected Single<Result2<List<File>>> downloadFiles(WordsActivityData lessonManager) {
          // Unlike BaseWordsLessonLoader, sections take the place of lesson data and the first
          // trailing flag is true; the course id is read from the WordsActivityData rather than
          // from a request.
          return repository3.loadData(new LoadThemesExtendedRequest(lessonManager.course.id, ListUtils.orEmpty(lessonManager.themes), ListUtils.orEmpty(lessonManager.sections), true, false));
    }

    @Override
    protected WordsActivityData createManager(Course newCourse, LessonSettings manager) {
        // Extras always start from a fresh builder, so nothing from an earlier lesson carries
        // over; only the learning unit id is set.
        LessonExtras.LessonExtrasBuilder extrasBuilder = new LessonExtras.LessonExtrasBuilder();
        extrasBuilder.setLearningUnitId(newCourse.id);
        LessonExtras extras = extrasBuilder.build();
        return new WordsActivityData(newCourse, manager, extras);
    }
}
