/*
 * Restores a lesson session for a requested Course from its saved state, or builds a new one when
 * nothing usable is saved, and publishes the outcome paired with that course. Each course emitted
 * by requestSubject runs through one pipeline that bindActions subscribes in the constructor. The
 * pipeline reads the state file or its backup, fetches the events logged since the session's last
 * event and checks the theme audio. If any of those steps yields nothing it falls back to a new
 * session, and it then syncs the session and reapplies scheduled task settings. Subclasses supply
 * how a new session is built and which audio files it needs.
 */
package city.drill.app.lesson.loader2;

import android.content.Context;

import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.status.text.keys.MessageKey;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.RxObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.counter.LessonSession;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.training.presenter.lesson.steps.in.RemoveEventsRequest;
import city.drill.app.feature.lesson.loading.flow.sync.LessonStateSync;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;

import timber.log.Timber;

/**
 * managerClass is the type readLessonState deserializes, so it must be the concrete MANAGER class.
 */
public abstract class LessonManagerLoader<MANAGER extends LessonSession<?, MANAGER>>
        extends ApiBackedViewModel<Course, MANAGER> {

    final Class<MANAGER> managerClass;
    final AppPart repository;
    final CachedDataLoader<Course, TimedCourse> lessonCache;


    public LessonManagerLoader(AppPart repository,
                               Class<MANAGER> managerClass,
                               CachedDataLoader<Course, TimedCourse> lessonCache,
                               ApiRegistry serviceFactory,
                               Moshi gson,
                               KeyedCrypto crypto,
                               @ForApplication Context context) {
        super(serviceFactory, gson, crypto, context);
        this.repository = repository;
        this.managerClass = managerClass;
        this.lessonCache = lessonCache;
        // bindActions runs last, after the fields are set, so the request pipeline is subscribed
        // as soon as the loader exists; its lambdas read repository and lessonCache only when a
        // course arrives.
        this.bindActions();
    }
    /**
     * Builds a brand-new session; it is called only on the fallback path, with settings derived
     * from the current scheduled task.
     */
    protected abstract MANAGER createManager(Course course, LessonSettings settings);

    /**
     * Supplies the theme audio files of a restored session; checkLessonIntegrity treats any non-ok
     * result as a failed check and forwards its error.
     */
    protected abstract Single<Result2<List<File>>> getThemeAudioFiles(MANAGER lesson);

    /**
     * Yields at most one session read from the given file on the io scheduler, delivered on the
     * main thread. Any read error is passed to observableTransformer and then turned into an empty
     * stream, so callers cannot tell a failed read from an absent state.
     */
    public Observable<MANAGER> readLessonState(File lessonStateFile) {
        return RxObjectDiskStorage.read(lessonStateFile, this.managerClass,
                this.getSchedulers(), this.getErrorHandler())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(this.observableTransformer())
                .onErrorResumeNext(Observable.empty());
    }

    @Override
    public Single<Result2<MANAGER>> loadLesson(Course lesson) {
        return startLoading(lesson, MessageAccessor.message(MessageKey.STATUS_LOADING_LAST_LESSON));
    }

    // Hands the session on unchanged once its events have been applied.
    static LessonSession keepManager(LessonSession lessonState, List events) {
        return lessonState;
    }

    /**
     * Decides whether a restored session can be reused. Without themes, a stopped session succeeds
     * and an unstopped one yields empty, which sends the pipeline to the new-session fallback.
     * With themes, the session succeeds only when getThemeAudioFiles is ok. Otherwise the audio
     * error comes back as a result, not as an empty Maybe, so it is replaced by a new session only
     * if its status is PRECONDITION_FAIL.
     */
    private Maybe<Result2<MANAGER>> checkLessonIntegrity(MANAGER lessonState) {
        return lessonState.themes == null
                ? lessonState.isStopped()
                ? Maybe.just(Result2.success(lessonState)) :
                Maybe.empty()
                : getThemeAudioFiles(lessonState)
                .doOnSubscribe(disposable -> Timber.d("checkLessonIntegrity: start thread %s", Thread
                        .currentThread().getName()))
                .doOnSuccess(audioFiles -> Timber.d("checkLessonIntegrity: result %s, thread %s", audioFiles, Thread
                        .currentThread().getName()))
                .map(audioFiles -> {
                    Result2<MANAGER> mannagerResult;
                    if (audioFiles.isOk()) {
                        mannagerResult = Result2.success(lessonState);
                    } else {
                        mannagerResult = Result2.propagateError(audioFiles);
                    }
                    return mannagerResult;
                })
                .toMaybe();
    }

    private void bindActions() {

        // flatMap lets the pipelines for several courses run at once, and each output is paired
        // with its own course. The main state file is read first; if it yields nothing it is
        // deleted and the backup is read next. concat subscribes to the backup only after the
        // first stream completes, and take(1) stops at the first session found, so a readable main
        // file means the backup is never touched.
        addSubscription(requestSubject.flatMap(course -> Observable.concat(readLessonState(LessonFiles
                                .getLessonStateFile(course.id, repository, getContext()))
                                .switchIfEmpty(rx.Completable.fromAction(() -> LessonFiles.getLessonStateFile(course.id, repository, getContext())
                                        .delete()).toObservable()),
                        readLessonState(LessonFiles.getLessonStateBackupFile(course.id, repository, getContext()))
                                .doOnNext(restored -> {
                                    // A restored backup is renamed to the main state file path, so
                                    // the next load finds it there.
                                    LessonFiles.getLessonStateBackupFile(course.id, repository, getContext())
                                            .renameTo(LessonFiles.getLessonStateFile(course.id, repository, getContext()));
                                })
                )
                        .take(1)
                        .doOnNext(lessonState -> Timber.d("Loaded lesson manager from state %s", lessonState))
                        .flatMap(lessonState -> Observable.create(emitter -> {
                            // Bridges the requestAction callback into the stream by emitting the
                            // delivered event list and then completing.
                            rx.functions.Action1 listener = (rx.functions.Action1<List>) events -> {
                                emitter.onNext(events);
                                emitter.onCompleted();
                            };
                            // A new session asks for events since Date(0L), the epoch, so its
                            // whole log is fetched; an older session asks only for events after
                            // getLastEventDate. After the events are applied, sessions that are
                            // still new are dropped and the restored session's course is replaced
                            // by the requested one.
                            requestAction(LessonPresenter2.PresenterCommand.LOAD_EVENTS, lessonState.course.id,
                                    lessonState.isNew() ? new Date(0L) : lessonState.getLastEventDate(), listener);
                        }, Emitter.BackpressureMode.BUFFER)
                                .doOnNext(events -> lessonState.setEventLog((List) events))
                                .map(events -> (MANAGER) new LessonLoadAction(lessonState).call(events))
                        )
                        .filter(lessonState -> !lessonState.isNew())
                        .take(1)
                        .doOnNext(lessonState -> Timber.d("Processing value %s", lessonState))
                        .doOnNext(lessonState -> lessonState.course = course)
                        .flatMap(lessonState -> RxJavaInterop.toV1Observable(checkLessonIntegrity(lessonState)
                                .toFlowable()))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnError(observableTransformer())
                        .onErrorResumeNext(t -> Observable.empty())
                        .filter(loaded -> !loaded.hasStatus(DataStatus.PRECONDITION_FAIL))
                        .take(1)
                        // no usable saved state: drop stored events and start a new lesson
                        .switchIfEmpty(RxJavaInterop.toV1Single(execute(new RemoveEventsRequest(course.id))
                                .doOnSuccess(integer -> Timber.d("removedEvents: %d", integer))
                                .flatMap(count -> lessonCache.loadData4(TimedCourse.NO_ID_COURSE)
                                        .map(outcome -> {
                                            // The fallback is reached when the restored chain ends
                                            // empty. That happens with no readable state file,
                                            // with a session that is still new, with an unstopped
                                            // session without themes, with an error swallowed by
                                            // onErrorResumeNext, or with a PRECONDITION_FAIL
                                            // result.
                                            Result2<MANAGER> result;
                                            if (outcome.isOk()) {
                                                LessonSettings.Builder builder = new LessonSettings.Builder();
                                                // The int cast gives -60000, minus one minute in
                                                // milliseconds. This length stays when there is no
                                                // task; a task replaces it with its duration, for
                                                // example 900 seconds becoming 900000.
                                                builder.setLessonLength((int) -TimeUnit.MINUTES.toMillis(1L));
                                                // A lesson opened from the part, not from a shell task, is a regular lesson of these settings.
                                                result = Result2.<MANAGER>success(createManager(course, outcome.getData().getTask() == null ? builder.setLessonType(LessonPace.REGULAR).build() : builder
                                                        .setLessonType(outcome.getData()
                                                                .getTask().type)
                                                        .setLessonLength(TimeUnit.SECONDS.toMillis(outcome.getData().getTask().duration))
                                                        .build()));
                                            } else {
                                                // A failed course load is passed on as an error
                                                // result, so no session is created.
                                                result = Result2.propagateError(outcome);
                                            }
                                            return result;
                                        })
                                ))
                                .toObservable())
                        .flatMap(managerResult -> {
                            Observable<? extends Result2<MANAGER>> updated;
                            // Only a result with data is synced. A sync outcome without data
                            // replaces the result so its error is passed on, while a successful
                            // sync keeps the original result and its status.
                            if (managerResult.hasData()) {
                                updated = Observable.just(managerResult.getData())
                                        .flatMapSingle(lessonState -> RxJavaInterop.toV1Single(LessonStateSync.syncState(lessonState,
                                                this)))
                                        .map(m -> !m.hasData() ? m : managerResult);
                            } else {
                                // Error results skip syncState and go straight to syncResult.
                                updated = Observable.just(managerResult);
                            }
                            return updated;
                        })
                        .flatMapSingle(updateResult -> RxJavaInterop.toV1Single(LessonStateSync.<MANAGER>syncResult(updateResult, this)))
                        .flatMapSingle(result -> {
                            rx.Single<Result2<MANAGER>> resource;
                            // Only a stopped session that is still in its first section gets its
                            // settings refreshed from the current task; every other result passes
                            // through unchanged.
                            if (result.hasData() && result.getData().isStopped() && result.getData().isFirstSection()) {
                                resource = RxJavaInterop.toV1Single(lessonCache.loadData4(TimedCourse.NO_ID_COURSE)
                                        .map(outcome -> {
                                            Result2<MANAGER> updatedResult;
                                            // With no task the session keeps its own settings. A
                                            // task overrides type and length, and the rest are
                                            // seeded from the session's current settings; for
                                            // example, a 600-second task sets the length to
                                            // 600000.
                                            if (outcome.isOk() && outcome.getData().getTask() == null) {
                                                updatedResult = result;
                                            } else if (outcome.isOk()) {
                                                MANAGER data = result.getData();
                                                // The settings are replaced on the session object
                                                // itself before it is rewrapped.
                                                data.setLessonSettings(new LessonSettings.Builder(result.getData().lessonSettings)
                                                        .setLessonType(outcome.getData().getTask().type)
                                                        .setLessonLength(TimeUnit.SECONDS.toMillis(outcome.getData().getTask().duration))
                                                        .build());
                                                // propagateData pairs the updated session with the
                                                // status of the incoming result.
                                                updatedResult = Result2.<MANAGER>propagateData(data, result);
                                            } else {
                                                // If the course cannot be loaded, the whole result
                                                // becomes that error and the restored session is
                                                // discarded.
                                                updatedResult = Result2.propagateError(outcome);
                                            }
                                            return updatedResult;
                                        })
                                );
                            } else {
                                // Wrapping the result in a Single gives both branches the same
                                // type for flatMapSingle.
                                resource = RxJavaInterop.toV1Single(Single.just(result));
                            }
                            return resource;
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(lessonState -> progressSubject.m(false))
                        .doOnNext(saveResult -> Timber.d("Loaded data: %1$s", saveResult))
                        .map(saveResult -> Pair.of(course, saveResult))
                )
                .subscribe(resultObserver())
        );
    }
}
