/*
 * Fetches the next lesson for a learning unit from the API and saves the response to that unit's
 * own lesson file before returning it unparsed. loadNextLesson packs the unit, the lesson numbers
 * and the schedule task into a new request and passes it to load(). The constructor's pipeline
 * serves one request at a time on the IO scheduler, calls the subclass's fetchLesson and writes
 * the result to disk. Each result is paired with its request before it goes to dataObserver().
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.loader.request.LoadNextLessonRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;

import retrofit2.adapter.rxjava2.Result;

public abstract class LocalLessonDataLoader<LEARNING_UNIT extends LearningUnit, LESSON_RESPONSE>
        extends ApiBackedViewModel<LoadNextLessonRequest<LEARNING_UNIT, LESSON_RESPONSE>, LESSON_RESPONSE> {

    /**
     * Used with the unit id to choose the lesson file path.
     */
    final AppPart settings;
    /**
     * Response type passed to the disk write.
     */
    final Class<LESSON_RESPONSE> responseClass;

    public LocalLessonDataLoader(AppPart settings,
                                 Class<LESSON_RESPONSE> responseClass,
                                 ApiRegistry apiRegistry,
                                 Moshi schedulers,
                                 KeyedCrypto errorHandler,
                                 @ForApplication Context context) {
        super(apiRegistry, schedulers, errorHandler, context);
        this.settings = settings;
        this.responseClass = responseClass;
        // Runs after both fields are set, because the pipeline's lambdas read settings and
        // responseClass.
        bindActions();
    }

    /**
     * Buffers requests rather than dropping them and serves at most 1 at a time, so a later
     * request waits until the current Single finishes or is cancelled.
     */
    private void bindActions() {
        // Races the fetch against any other request object emitted by requests(). If one arrives
        // first, this request ends as CANCELLED and the fetch is disposed. The fetch gets the unit
        // id, the system zone's current UTC offset in seconds (-18000 at UTC-5) and the zone id,
        // followed by the request's numbers and task. The response is written to the unit's lesson
        // file before success is emitted, so a failed write emits no success.
        addDisposable(
                requests()
                        .onBackpressureBuffer()
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMapSingle(data -> Single
                                        .ambArray(
                                                requests()
                                                        .filter(next -> next != data)
                                                        .firstOrError()
                                                        .map(next -> Result2.<LESSON_RESPONSE>ofStatus(DataStatus.CANCELLED)),
                                                fetchLesson(
                                                        data.learningUnit.id,
                                                        OffsetDateTime
                                                                .now(ZoneId.systemDefault())
                                                                .getOffset()
                                                                .getTotalSeconds(),
                                                        ZoneId.systemDefault().getId(),
                                                        data.requestNumber,
                                                        data.globalLessonNumber,
                                                        data.task
                                                )
                                                        .compose(
                                                                processApiCallDefault(
                                                                        getContext().getString(Strings.operation_get_lesson_data),
                                                                        d -> d.flatMap(
                                                                                response -> ObjectDiskStorage.write(
                                                                                        response,
                                                                                        LessonFiles.getLessonFile(data.learningUnit.id, settings, getContext()),
                                                                                        responseClass,
                                                                                        getSchedulers(),
                                                                                        getErrorHandler()
                                                                                )
                                                                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                                                        .andThen(Single.just(response))
                                                                        )
                                                                                .map(r -> Result2.success(r))
                                                                )
                                                        )
                                        )
                                        .map(loadedData -> Pair.of(data, loadedData)),
                                false,
                                1
                        )
                        .subscribe(dataObserver())
        );
    }

    public AppPart getSettings() {
        return settings;
    }

    /**
     * The offset in seconds arrives as dataVersion and the zone id as timeZone. requestNumber and
     * globalLessonNumber are boxed Longs taken straight from the request.
     */
    protected abstract Single<Result<LESSON_RESPONSE>> fetchLesson(
            String clientId, int dataVersion, String timeZone,
            Long requestNumber, Long globalLessonNumber,
            ScheduleTask task
    );

    /**
     * The argument order puts globalLessonNumber before requestNumber to match the request
     * constructor, while fetchLesson takes requestNumber first.
     */
    public Single<Result2<LESSON_RESPONSE>> loadNextLesson(LEARNING_UNIT learningUnit, Long globalLessonNumber,
                                                       Long requestNumber,
                                                       ScheduleTask task) {
        return loadData3(new LoadNextLessonRequest<>(learningUnit, globalLessonNumber, requestNumber, task));
    }

    @Override
    public Single<Result2<LESSON_RESPONSE>> loadData3(final LoadNextLessonRequest<LEARNING_UNIT, LESSON_RESPONSE> lessonRequestData) {
        // Passes the request to load() with the loading-next-lesson message.
        return load(lessonRequestData, MessageAccessor.getMessage(PromptId.STATUS_LOADING_NEXT_LESSON));
    }
}
