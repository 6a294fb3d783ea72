/*
 * Forwards each step that BaseNextLessonLoader calls to an abstract method named for the words
 * lessons: newBuilder goes to createRequestBuilder, loadFiles to downloadFiles and createResult to
 * createLesson, each with its arguments unchanged. The class keeps no state of its own, and the
 * constructor hands every dependency to the base class. The server call itself is not overridden
 * here, so a concrete loader still has to supply fetchNextLesson or loadNextLesson.
 */
package city.drill.app.learning.lessons.data.loader.base;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.counter.LessonSession;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.Result2;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader2.BaseNextLessonLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord2;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.training.presenter.lesson.steps.in.GetNextLessonRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

/**
 * The next-lesson loader of the words lessons, whose steps are named createRequestBuilder,
 * downloadFiles and createLesson.
 */
public abstract class AbstractNextLessonLoader<REQUEST extends GetNextLessonRequest,
        RESPONSE extends LessonRecord2,
        MANAGER extends LessonSession<?, MANAGER>>
        extends BaseNextLessonLoader<REQUEST, RESPONSE, MANAGER> {

    /**
     * Passes the arguments through in the same order; the base constructor adapts lessonCache for
     * TimedCourse before it reaches the next-lesson loader.
     */
    public AbstractNextLessonLoader(AppPart repository, Class<RESPONSE> responseClass,
                                    LessonManagerLoader<Course, TimedCourse> lessonCache,
                                    LessonSaver<TimedCourse> lessonStore, ApiRegistry serviceFactory, Moshi gson,
                                    KeyedCrypto crypto, Context context) {
        super(repository, responseClass, lessonCache, lessonStore, serviceFactory, gson, crypto, context);
    }

    /**
     * The returned builder is cast by the base class's createBuilder to the request's own builder
     * type without a check, so it must be the builder subtype that matches REQUEST.
     */
    protected abstract GetNextLessonRequest.Builder createRequestBuilder(REQUEST request);

    /**
     * Whatever Single this returns becomes the result of loadThemeAudio, reached through
     * loadFiles, with nothing added on the way.
     */
    protected abstract Single<Result2<List<File>>> downloadFiles(REQUEST request, RESPONSE response);

    protected abstract MANAGER createLesson(REQUEST request, RESPONSE response, List<PhraseSelectionRequest> sections,
                                            LessonSettings lessonSettings, List<BilingualLesson> themes);

    /** The API service of the given type. */
    protected <S> S getApiService(Class<S> serviceClass) {
        // Same call as the base class's getService; both forward to createService.
        return createService(serviceClass);
    }

    /** The application part sent with the next-lesson request. */
    protected AppPart requestExtras() {
        return getRepository();
    }

    @Override
    protected GetNextLessonRequest.Builder newBuilder(REQUEST request) {
        return createRequestBuilder(request);
    }

    @Override
    protected Single<Result2<List<File>>> loadFiles(REQUEST request, RESPONSE response) {
        return downloadFiles(request, response);
    }

    @Override
    protected MANAGER createResult(REQUEST request, RESPONSE response, List<PhraseSelectionRequest> sections,
                                   LessonSettings lessonSettings, List<BilingualLesson> themes) {
        return createLesson(request, response, sections, lessonSettings, themes);
    }
}
