/*
 * Maps NextLessonLoader's hooks to renamed steps: requestNextLesson goes to fetchNextLesson and
 * then to loadNextLesson, createBuilder to newBuilder, loadThemeAudio to loadFiles and
 * createNextManager to createResult. The constructor wraps the given lesson cache with
 * CachedDataLoader.of for TimedCourse, using the same service factory, Moshi, crypto and context
 * it passes on. A subclass must implement the three abstract steps and override one of the two
 * server-call methods; otherwise requestNextLesson throws.
 */
package city.drill.app.lesson.loader2;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.counter.LessonSession;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.Result2;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord2;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.training.presenter.lesson.steps.in.GetNextLessonRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * A {@link NextLessonLoader} whose subclasses name its steps fetchNextLesson (or loadNextLesson),
 * newBuilder, loadFiles and createResult, and that takes the current course from any lesson
 * manager loader.
 */
public abstract class BaseNextLessonLoader<REQUEST extends GetNextLessonRequest,
        RESPONSE extends LessonRecord2,
        MANAGER extends LessonSession<?, MANAGER>>
        extends NextLessonLoader<REQUEST, RESPONSE, MANAGER> {

    public BaseNextLessonLoader(AppPart repository, Class<RESPONSE> responseClass,
                                city.drill.app.lesson.loader.LessonManagerLoader<Course, TimedCourse> lessonCache,
                                LessonSaver<TimedCourse> lessonStore, ApiRegistry serviceFactory, Moshi gson,
                                KeyedCrypto crypto, Context context) {
        super(repository, responseClass,
                CachedDataLoader.of(lessonCache, TimedCourse.class, serviceFactory, gson, crypto, context),
                lessonStore, serviceFactory, gson, crypto, context);
    }

    /** The server call for the next lesson; subclasses override this or {@link #loadNextLesson}. */
    protected Single<Result<RESPONSE>> fetchNextLesson(REQUEST request, int remainingSeconds, long lessonNumber, ScheduleTask task) {
        // Unless a subclass replaces this method, the call falls through to loadNextLesson with
        // the same four arguments.
        return loadNextLesson(request, remainingSeconds, lessonNumber, task);
    }

    protected Single<Result<RESPONSE>> loadNextLesson(REQUEST request, int remainingSeconds, long lessonNumber, ScheduleTask task) {
        // Reached only when neither fetchNextLesson nor loadNextLesson is overridden; the message
        // carries the concrete subclass's fully qualified name, so the log shows which loader
        // lacks the call.
        throw new UnsupportedOperationException(getClass().getName() + " has no next-lesson call");
    }

    protected abstract GetNextLessonRequest.Builder newBuilder(REQUEST request);

    protected abstract Single<Result2<List<File>>> loadFiles(REQUEST request, RESPONSE response);

    protected abstract MANAGER createResult(REQUEST request, RESPONSE response, List<PhraseSelectionRequest> sections,
                                            LessonSettings lessonSettings, List<BilingualLesson> themes);

    /** The API service of the given type. */
    protected <S> S getService(Class<S> serviceClass) {
        // Same forwarding as getApiService in the words loaders; both reach createService.
        return createService(serviceClass);
    }

    @Override
    protected Single<Result<RESPONSE>> requestNextLesson(REQUEST request, int remainingSeconds, long lessonNumber, ScheduleTask task) {
        return fetchNextLesson(request, remainingSeconds, lessonNumber, task);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <B extends GetNextLessonRequest.Builder<B, REQUEST>> B createBuilder(REQUEST request) {
        // The cast is unchecked: B is chosen by the caller, so a builder of another type from
        // newBuilder fails only later, where the caller uses it as B, with a ClassCastException.
        return (B) newBuilder(request);
    }

    @Override
    protected Single<Result2<List<File>>> loadThemeAudio(REQUEST request, RESPONSE record) {
        return loadFiles(request, record);
    }

    @Override
    protected MANAGER createNextManager(REQUEST parameter, RESPONSE record, List<PhraseSelectionRequest> sections,
                                        LessonSettings lessonSettings, List<BilingualLesson> themes) {
        // The arguments keep their order, so the parameter that createResult calls request is what
        // createNextManager received as parameter.
        return createResult(parameter, record, sections, lessonSettings, themes);
    }
}
