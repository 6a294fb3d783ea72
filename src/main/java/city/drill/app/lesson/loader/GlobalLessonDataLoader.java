/*
 * Loads the global lesson from the API one request at a time, saves the raw response to the single
 * global lesson file and turns it into a lesson manager. Callers use loadNextLesson or loadData3,
 * which pass the request to load(). The pipeline built in the constructor takes requests from
 * requests(), calls the subclass's fetchLessonGroup, writes the response to disk and then calls
 * the subclass's parseLessonResponse. Each result is paired with its request before it goes to
 * dataObserver().
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.loader.request.LoadNextGlobalLessonRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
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

public abstract class GlobalLessonDataLoader<LESSON_MANAGER extends AbstractLesson<?, ?, ?, ?, ?>,
        LESSON_RESPONSE extends GlobalLessonResponse>
        extends ApiBackedViewModel<LoadNextGlobalLessonRequest, LESSON_MANAGER> {

    /**
     * Response type used when writing the fetched response to disk.
     */
    final Class<LESSON_RESPONSE> responseClass;

    public GlobalLessonDataLoader(
            Class<LESSON_RESPONSE> responseClass,
            ApiRegistry apiRegistry,
            Moshi schedulers,
            KeyedCrypto errorHandler,
            @ForApplication Context context) {
        super(apiRegistry, schedulers, errorHandler, context);
        this.responseClass = responseClass;
        // Runs last, so responseClass is already assigned when the request pipeline is subscribed.
        bindActions();
    }

    /**
     * Requests are buffered rather than dropped, moved to the IO scheduler and served by
     * flatMapSingle with error delaying off and at most 1 in flight. A second request therefore
     * waits until the first one's Single finishes.
     */
    private void bindActions() {
        // ambArray races the fetch against the first request object from requests() that is not
        // this one, compared by reference and not by equals. If such a request comes first, this
        // one ends as CANCELLED and the fetch is disposed. The fetch gets the system zone's
        // current UTC offset in seconds (10800 at UTC+3) and the zone id. The response is written
        // to disk before it is parsed and wrapped as success, so a failed write means no parsed
        // result is emitted.
        addDisposable(
                requests()
                        .onBackpressureBuffer()
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMapSingle(data -> Single
                                        .ambArray(
                                                requests()
                                                        .filter(next -> next != data)
                                                        .firstOrError()
                                                        .map(next -> Result2.<LESSON_MANAGER>ofStatus(DataStatus.CANCELLED)),
                                                fetchLessonGroup(
                                                        OffsetDateTime
                                                                .now(ZoneId.systemDefault())
                                                                .getOffset()
                                                                .getTotalSeconds(),
                                                        ZoneId.systemDefault().getId()
                                                )
                                                        .compose(
                                                                processApiCallDefault(
                                                                        getContext().getString(Strings.operation_get_global_lesson_data),
                                                                        d -> d.flatMap(
                                                                                response -> ObjectDiskStorage.write(
                                                                                        response,
                                                                                        LessonFiles.getGlobalLessonFile(getContext()),
                                                                                        responseClass,
                                                                                        getSchedulers(),
                                                                                        getErrorHandler()
                                                                                )
                                                                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                                                        .andThen(Single.just(response))
                                                                        )
                                                                                .map(this::parseLessonResponse)
                                                                                .map(Result2::success)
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

    /**
     * Performs the API call, receiving the offset in seconds as its first argument and the zone id
     * as its second.
     */
    protected abstract Single<Result<LESSON_RESPONSE>> fetchLessonGroup(int version, String timeZone);

    /**
     * Converts the response that was just saved to disk into the manager returned to callers.
     */
    protected abstract LESSON_MANAGER parseLessonResponse(LESSON_RESPONSE lessonResponse);

    public Single<Result2<LESSON_MANAGER>> loadNextLesson() {
        // A new request object is built on each call, so under the pipeline's reference check a
        // later call cancels an unfinished earlier one.
        return loadData3(new LoadNextGlobalLessonRequest());
    }

    @Override
    public Single<Result2<LESSON_MANAGER>> loadData3(final LoadNextGlobalLessonRequest lessonTypeContentRequest) {
        // Passes the request to load() with the localized loading-next-lesson message.
        return load(lessonTypeContentRequest, MessageAccessor.getMessage(PromptId.STATUS_LOADING_NEXT_LESSON));
    }
}
