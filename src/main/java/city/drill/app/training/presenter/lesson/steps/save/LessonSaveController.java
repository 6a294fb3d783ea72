/*
 * Writes lesson session managers to disk one at a time and then refreshes a cached timed course.
 * enqueueSave wraps a manager and two Completables in a PendingSave and hands it to the inherited
 * queue. The chain that bindActions builds in the constructor takes each request, waits for
 * session and writes the manager to a temp file. Unless extraSession completes first, it then
 * swaps that file over the state file, tracks the elapsed time, and updates the timed course's
 * remaining time before passing the course to lessonStore. Each outcome is paired with its
 * PendingSave and sent to the inherited result consumer.
 */
package city.drill.app.training.presenter.lesson.steps.save;

import android.content.Context;
import android.os.SystemClock;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.save.SaveQueue;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.counter.LessonSession;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.r2.Analytics;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import timber.log.Timber;

/**
 * The queue is keyed by course id through getKey. managerClass is the type that
 * ObjectDiskStorage.write is given when the manager is serialised.
 */
@RetainedFragmentScope
public abstract class LessonSaveController<MANAGER extends LessonSession<?, MANAGER>> extends SaveQueue<LessonSaveController<MANAGER>.PendingSave, Boolean> {
    final AppPart connection;
    final Class<MANAGER> managerClass;
    final LessonSaver<TimedCourse> lessonStore;
    final LessonManagerLoader<Course, TimedCourse> lessonCache;

    public LessonSaveController(AppPart connection,
                                Class<MANAGER> managerClass,
                                @ParentId String tag,
                                LessonSaver<TimedCourse> lessonStore,
                                LessonManagerLoader<Course, TimedCourse> lessonCache,
                                Moshi session,
                                KeyedCrypto cacheCurlsTransformer,
                                @ForApplication Context context) {
        super(session, cacheCurlsTransformer, context);
        this.connection = connection;
        this.lessonStore = lessonStore;
        this.lessonCache = lessonCache;
        this.managerClass = managerClass;
        setModelName(tag);

        // Subscribes inside the constructor, so requests are processed from the moment the
        // controller exists, and the subscription is registered through addSubscription.
        bindActions();
    }

    private void bindActions() {
        // observeOn the io scheduler with a buffer of 1, combined with flatMapSingle at
        // maxConcurrency 1, means saves run one after another in arrival order, and each save's
        // chain finishes before the next one starts.
        addSubscription(requests().doOnNext(save -> Timber.d("saveLesson: requested %s", Thread.currentThread().getName()))
                .observeOn(io.reactivex.schedulers.Schedulers.io(), false, 1)
                .flatMapSingle(save -> {
                    final LearningUnit course = save.manager.course;
                    // If the course is null, the file id falls back to "NO_ID", so temp, state and
                    // backup files still get a name.
                    final String finalCourseId = course == null ? "NO_ID" : course.id;
                    // prepareForDump runs before the wait on session and before the write, on the
                    // io thread.
                    save.manager.prepareForDump();
                    // Nothing below starts until session completes. If session errors, the write
                    // is skipped, and with delayErrors false the error ends the request stream.
                    // The elapsedRealtime value and the temp-file path inside Single.just are
                    // evaluated when this chain is built, so the tracked duration counts from
                    // before the wait on session.
                    return save.session.doOnSubscribe((p) -> Timber.d("saveLesson: waiting until pending events saved"))
                            .doOnComplete(() -> Timber.d("saveLesson: pending events saved"))
                            // Dumps the manager to a temp file, then swaps it in place of the saved state file
                            .andThen(Single.zip(
                                    Single.just(SystemClock.elapsedRealtime()),
                                    Single.just(LessonFiles.getLessonStateTempFile(finalCourseId, connection, getContext()))
                                            .flatMap(file -> ObjectDiskStorage.write(save.manager, file, managerClass, getSchedulers(), getErrorHandler())
                                                    .toSingleDefault(file)),
                                    (timeStarted, file) -> Single.ambArray(
                                            save.extraSession.andThen(Single.just(Pair.of(save, Result2.ofStatus(DataStatus.UNKNOWN)))),
                                            Single.fromCallable(() -> {
                                                // Reached only after the temp write has succeeded.
                                                // replaceFile receives the temp, live and backup
                                                // state files, all for the same course id.
                                                LessonFiles.replaceFile(file,
                                                        LessonFiles.getLessonStateFile(finalCourseId, connection, getContext()),
                                                        LessonFiles.getLessonStateBackupFile(finalCourseId, connection, getContext()));
                                                // The label is the upper-cased model name plus
                                                // "_LESSON_STATE", and the time is in milliseconds:
                                                // a chain built at 1000 that reaches this line at
                                                // 1250 reports 250.
                                                Analytics.trackDataSaving(getModelName().toUpperCase() + "_LESSON_STATE",
                                                        file.getName(), SystemClock.elapsedRealtime() - timeStarted);
                                                return Pair.of(save, Result2.success(Boolean.TRUE));
                                            }))
                                            .flatMap(pair -> {
                                                // Only an ok status triggers the timed-course
                                                // update; any other pair is returned unchanged.
                                                if (pair.second.isOk()) {
                                                    // Loads the cached course under
                                                    // TimedCourse.NO_ID_COURSE, not under the manager's
                                                    // course id. A non-ok result is filtered out and the
                                                    // Maybe completes empty, but ignoreElement still
                                                    // lets the pair through.
                                                    return lessonCache.loadData4(TimedCourse.NO_ID_COURSE)
                                                            .filter(Result2::isOk)
                                                            .flatMapSingleElement(result -> {
                                                                TimedCourse timedCourse = result.getData();
                                                                // Copies the manager's remaining time into the
                                                                // cached course before it is passed on.
                                                                timedCourse.withRemainingTime(save.manager.getRemainingTime());
                                                                // Finishes the course only on its first section,
                                                                // with a schedule task that is COMPLETED and the course
                                                                // not yet finished, so finish() is never called
                                                                // twice.
                                                                if (save.manager.isFirstSection() && timedCourse.getTask() != null
                                                                        && timedCourse.getTask().state == ScheduleTask.ScheduleTaskState.COMPLETED
                                                                        && !timedCourse.isStopped()) {
                                                                    timedCourse.markStopped();
                                                                }
                                                                // Hands the updated course to lessonStore. Only its
                                                                // completion matters, because ignoreElement drops
                                                                // the value.
                                                                return lessonStore.loadData(timedCourse);
                                                            })
                                                            .ignoreElement()
                                                            .andThen(Single.just(pair));
                                                }
                                                return Single.just(pair);
                                            })
                                            .doOnSubscribe(ignored -> Timber.d("saveLesson: started in thread %s", Thread.currentThread().getName())))
                                    // Unwraps the single built by the zip
                                    .flatMap(PredicateUtils.identity()));
                }, false, 1).subscribe(getResultConsumer())
        );
    }

    @Override
    protected String getStatusText() {
        return MessageAccessor.getMessage(PromptId.STATUS_SAVING_LESSON_STATE);
    }

    @Override
    protected String getKey(LessonSaveController<MANAGER>.PendingSave save) {
        // Uses the course id as the queue key. Unlike bindActions, this reads course.id with no
        // null check, so a queued save needs a non-null course.
        return save.manager.course.id;
    }

    public void enqueueSave(MANAGER manager, io.reactivex.Completable session, io.reactivex.Completable extraSession) {
        // Each call queues one PendingSave, together with the status message from getStatusText.
        enqueue(new PendingSave(manager, session, extraSession), getStatusText());
    }

    /**
     * A non-static inner class, so it can use MANAGER. session must complete before anything is
     * written. If extraSession completes first, it wins ambArray, the file swap is skipped, and
     * the save reports an UNKNOWN status.
     */
    class PendingSave {
        final MANAGER manager;
        final io.reactivex.Completable session;
        final io.reactivex.Completable extraSession;

        public PendingSave(MANAGER manager, io.reactivex.Completable session, io.reactivex.Completable extraSession) {
            this.manager = manager;
            this.session = session;
            this.extraSession = extraSession;
        }
    }
}
