/*
 * Fetches and prepares the next lesson for each request from requests(). It reads the current
 * TimedCourse from lessonCache, lets a scheduled task override the requested type and length,
 * calls requestNextLesson, and turns a successful response into a session through
 * loadNextLessonData. That step builds sections and settings, waits for the theme audio and the
 * disk write of the response, and saves the course with a start time to lessonStore. It then syncs
 * the session. A CONFLICT response instead marks the current course stopped and saves it before
 * the conflict is passed on.
 */
package city.drill.app.lesson.loader2;

import android.content.Context;

import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.save.SaveQueue;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.model.LessonTiming;
import city.drill.app.domain.lesson.model.session.config.LessonParams;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.status.text.keys.MessageKey;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.counter.LessonSession;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.training.presenter.lesson.steps.in.GetNextLessonRequest;
import city.drill.app.feature.lesson.loading.flow.sync.LessonStateSync;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord2;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.mapping.LessonSectionMapper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.cache.CacheFiles;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

import retrofit2.adapter.rxjava2.Result;

/**
 * Subclasses fix the request, server record and session types; responseClass is the RESPONSE type
 * used when the record is written to disk.
 */
public abstract class NextLessonLoader<REQUEST extends GetNextLessonRequest,
        RESPONSE extends LessonRecord2,
        MANAGER extends LessonSession<?, MANAGER>>
        extends ApiBackedViewModel<REQUEST, MANAGER> {

    final Class<RESPONSE> responseClass;
    final AppPart repository;
    final CachedDataLoader<Course, TimedCourse> lessonCache;
    final LessonSaver<TimedCourse> lessonStore;

    public NextLessonLoader(AppPart repository,
                            Class<RESPONSE> responseClass,
                            CachedDataLoader<Course, TimedCourse> lessonCache,
                            LessonSaver<TimedCourse> lessonStore,
                            ApiRegistry serviceFactory,
                            Moshi gson,
                            KeyedCrypto crypto,
                            @ForApplication Context context) {
        super(serviceFactory, gson, crypto, context);
        this.repository = repository;
        this.responseClass = responseClass;
        this.lessonCache = lessonCache;
        this.addChild(lessonCache);
        this.lessonStore = lessonStore;
        this.addChild(lessonStore);
        this.bindActions();
    }

    public AppPart getRepository() {
        return repository;
    }

    /**
     * Reads the cached course stored under TimedCourse.NO_ID_COURSE; its data supplies the
     * remaining time, the task and the lesson number that bindActions uses.
     */
    Single<Result2<TimedCourse>> getCurrentCourse(LessonPace lessonType,
                                              long lessonLength) {
        return lessonCache.loadData4(TimedCourse.NO_ID_COURSE);
    }

    /**
     * Issues the server call for the next lesson; remainingSeconds is the course's remaining time
     * in whole seconds, and lessonNumber comes from the course's current settings.
     */
    protected abstract Single<Result<RESPONSE>> requestNextLesson(REQUEST request,
                                                              int remainingSeconds,
                                                              long lessonNumber,
                                                              ScheduleTask task);

    /**
     * Returns a builder seeded from the request, so bindActions can replace only the type and
     * length.
     */
    protected abstract <B extends GetNextLessonRequest.Builder<B, REQUEST>> B createBuilder(REQUEST request);

    /**
     * Theme audio for the response; a non-ok result makes loadNextLessonData return that error
     * instead of a session.
     */
    protected abstract Single<Result2<List<File>>> loadThemeAudio(REQUEST request,
                                                              RESPONSE record);

    protected abstract MANAGER createNextManager(REQUEST parameter, RESPONSE record,
            List<PhraseSelectionRequest> sections, LessonSettings lessonSettings, List<BilingualLesson> themes);

    /**
     * zip subscribes all four sources and combines them only when each succeeds. An error in any
     * of them, including the disk write, ends the chain and becomes an UNKNOWN status result
     * through onErrorReturn, so callers never receive an error signal. After a session is built,
     * the course is saved with the current time as its start, before syncing.
     */
    Single<Result2<MANAGER>> loadNextLessonData(REQUEST parameter, TimedCourse course, final RESPONSE record) {
        return Single.zip(
                Single.just(record)
                        .map(LessonSectionMapper::toPhraseSelectionRequests)
                        .doOnSuccess(sectionMaps -> Timber.d("Loaded sections: %s", sectionMaps)),
                Single.just(record.settings)
                        .map(__ -> {
                            // Settings start from the server record's settings and take the
                            // request's type plus its requested and previous lengths; the lesson
                            // number comes from the record.
                            LessonParams.Builder builder = (LessonSettings.Builder) new LessonSettings.Builder(record.settings)
                                    .setLessonType(parameter.lessonType)
                                    .setRequestedLessonLength(parameter.lessonLength)
                                    .setPreviousLessonLength(parameter.previousLessonLength);
                            builder.setLessonNumber(record.lessonNumber);
                            return ((LessonSettings.Builder) builder).build();
                        }),
                loadThemeAudio(parameter, record)
                        .doOnSuccess(result -> Timber.d("getThemeAudioFiles: result %s, thread %s", result,
                                Thread.currentThread().getName())),
                ObjectDiskStorage.write(record, CacheFiles.getLessonResponseDir(parameter.course.id, repository,
                        getContext()),
                        responseClass, getSchedulers(), getErrorHandler())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .toSingleDefault(true),
                // the manager is built only when the theme audio is available
                (sections, settings, audio, saved) -> audio.isOk()
                        ? Result2.success(createNextManager(parameter, record, sections, settings,
                        ListUtils.emptyIfNull(record.themes)))
                        : Result2.propagateError(audio))
                .flatMap(result -> result.hasData()
                        ? Single.just(result.getData()).flatMap(manager -> lessonStore.loadData3(course.withStartTime(ZonedDateTime.now()))
                        .map(stored -> Result2.propagateData(manager, result)))
                        : Single.just(result))
                .flatMap(result -> {
                    // A sync outcome with data keeps the original result; one without data
                    // replaces it and carries the sync failure.
                    return result.hasData() ? LessonStateSync.syncState(result.getData(),
                            this).map(t -> t.hasData() ? result : t) : Single.just(result);
                })
                .flatMap(result -> LessonStateSync.<MANAGER>syncResult(result, this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(singleTransformer())
                .onErrorReturn(error -> Result2.ofStatus(DataStatus.UNKNOWN));
    }

    @Override
    public Single<Result2<MANAGER>> loadLesson(REQUEST parameter) {
        // Passes the request to the base startLoading together with the message for loading the
        // next lesson.
        return startLoading(parameter, MessageAccessor.message(MessageKey.STATUS_LOADING_NEXT_LESSON));
    }

    // Hands the first result on unchanged once the lesson has been saved.
    static Result2 keepResult(Result2 result, Result2 saved) throws Exception {
        return result;
    }

    private void bindActions() {

        // onBackpressureBuffer queues requests that arrive faster than they are handled, and
        // flatMapSingle runs their chains concurrently. Each outcome is paired with the original
        // request, not the task-adjusted one.
        addDisposable(requests().onBackpressureBuffer().flatMapSingle(request -> getCurrentCourse(request.lessonType, request.lessonLength)
                .flatMap(result -> {
                    if (result.isOk()) {
                        // The remaining time is truncated to whole seconds; for example, 90500
                        // becomes 90.
                        int remainingSeconds = (int) TimeUnit.MILLISECONDS
                                .toSeconds(result.getData().getRemainingTime());
                        ScheduleTask task = result.getData().getTask();
                        // A lesson opened from the part, not from a shell task, keeps the request's type and length.
                        REQUEST nextRequest = task == null ? request : createBuilder(request)
                                        .lessonType(task.type)
                                        .lessonLength((int) TimeUnit.SECONDS.toMillis(task.duration))
                                        .build();
                        // The function given to processApiCallDefault chains loadNextLessonData
                        // onto the response and reuses the course already read.
                        return requestNextLesson(nextRequest,
                                remainingSeconds, result.getData().getLessonSettings().lessonNumber, task)
                                .compose(processApiCallDefault("Load next lesson", d -> d
                                        .flatMap(t1 -> loadNextLessonData(nextRequest, result.getData(),
                                                t1))))
                                .flatMap(result2 -> {
                                    Single saveResult;
                                    // On CONFLICT the current course is marked stopped and saved,
                                    // and the conflict result is emitted only after that save
                                    // completes; ResultMapper drops the save outcome.
                                    if (result2.hasStatus(DataStatus.CONFLICT)) {
                                        SaveQueue queue = lessonStore;
                                        AbstractLesson lesson = result.getData();
                                        lesson.markStopped();
                                        saveResult = queue
                                                .loadData3(lesson)
                                                .map(new ResultMapper(result2));
                                    } else {
                                        saveResult = Single.just(result2);
                                    }
                                    return saveResult;
                                });
                    }
                    // Reached only when the course read fails; the server call is skipped and the
                    // error is passed on as a result.
                    return Single.just(Result2.propagateError(result));
                })
                .map(result -> Pair.of(request, result)))
                .subscribe(resultConsumer())
        );
    }
}
