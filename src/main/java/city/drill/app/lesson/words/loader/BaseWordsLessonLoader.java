/*
 * Builds words lessons for the next-lesson flow by supplying the hooks that
 * AbstractNextLessonLoader calls with the request and the fetched WordsNextLesson. downloadFiles
 * asks the ContentLoader for that lesson's theme and lesson data files under the course id.
 * createLesson packs the course, phrase selections, bilingual lessons, settings and extras into a
 * WordsActivityData. createRequestBuilder copies an existing request into a new builder, and
 * subclasses such as NextLessonLoader supply the fetch itself.
 */
package city.drill.app.lesson.words.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.learning.lessons.data.loader.base.AbstractNextLessonLoader;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.words.activity.WordsActivityData;
import city.drill.app.loader.ContentLoader;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.words.main.data.api.model.LessonExtras;
import city.drill.app.words.main.data.api.model.WordsNextLesson;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

/**
 * Loads the next words lesson and requests its theme and lesson data files
 */
public abstract class BaseWordsLessonLoader extends AbstractNextLessonLoader<NextLessonRequest, WordsNextLesson, WordsActivityData> {

    /**
     * Kept here because the ContentLoader is not passed to the superclass constructor;
     * downloadFiles is its only user in this class.
     */
    final ContentLoader repository2;

    public BaseWordsLessonLoader(AppPart configPart, ContentLoader repository,
                                 LessonManagerLoader<Course, TimedCourse> lessonRequestPart, LessonSaver<TimedCourse> lessonSaverPart,
                                 ApiRegistry cachePart, Moshi preferencesPart, KeyedCrypto utilPart, @ForApplication Context contextPart) {
        super(configPart, WordsNextLesson.class, lessonRequestPart, lessonSaverPart, cachePart, preferencesPart, utilPart, contextPart);
        this.repository2 = repository;
    }

    /**
     * Requests the theme and lesson data files of the loaded lesson
     */
    @Override
    protected Single<Result2<List<File>>> downloadFiles(NextLessonRequest request, WordsNextLesson lesson) {
        // The course id comes from the request while the theme and lesson data lists come from the
        // fetched lesson; both trailing flags are false, whereas WordsLessonLoader passes true for
        // the first of them.
        return repository2.loadData(new LoadThemesExtendedRequest(request.course.id, ListUtils.orEmpty(lesson.themes), ListUtils.orEmpty(lesson.lessonData), false, false));
    }

    /**
     * When the lesson carries extras, they go through a builder that sets the request's course id
     * as learning unit id; when it carries none, builder defaults are used and no learning unit id
     * is set.
     */
    @Override
    protected WordsActivityData createLesson(NextLessonRequest request,
                                             WordsNextLesson wordsNextLesson, List<PhraseSelectionRequest> selectSettings,
                                             LessonSettings manager, List<BilingualLesson> bilingualLesson) {
        Course course = request.course;
        LessonExtras extras = wordsNextLesson.extras;
        if (extras == null) {
            extras = new LessonExtras.LessonExtrasBuilder().build();
        } else {
            LessonExtras.LessonExtrasBuilder extrasBuilder = new LessonExtras.LessonExtrasBuilder(extras);
            extrasBuilder.setLearningUnitId(request.course.id);
            extras = extrasBuilder.build();
        }
        return new WordsActivityData(course, selectSettings, bilingualLesson, manager, null, null, 0, extras);
    }

    /**
     * Returns a builder prefilled from the given request
     */
    @Override
    protected NextLessonRequest.Builder createRequestBuilder(NextLessonRequest request) {
        return new NextLessonRequest.Builder<>(request);
    }
}
