/*
 * Keeps the current lesson state and runs each public action on it as a reactive chain of load,
 * change, save and reload. Reads go through loadLesson, which returns a softClone of lessonCache
 * once a load has succeeded and otherwise asks taskRepository. Writes go through persistLesson,
 * which refreshes lessonCache before handing the state to lessonStateRepository. Failures travel
 * as Result2 values rather than stream errors: each step checks isOk and passes a failed result on
 * with propagateError instead of going on. The base class supplies user status messages through
 * wrapWithUserResult, loading tracking through trackLoading, and the server client through
 * createService.
 */
package city.drill.app.course.lesson.domain.presenter;

import android.content.Context;
import android.os.Bundle;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.operation.ApiSingleViewModel;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonResult;
import city.drill.app.state.DefaultStateType;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.schedule.model.ScheduleTask.ScheduleTaskBuilder;
import city.drill.app.schedule.model.ScheduleTask.ScheduleTaskState;
import city.drill.app.shell.lesson.global.GlobalLessonLoader;
import city.drill.app.shell.lesson.global.GlobalLessonManager;
import city.drill.app.shell.results.save.ShellResultsSaver;
import city.drill.app.shell.lesson.manager.ShellLessonManager;
import city.drill.app.shell.di.providers.state.ShellState;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.DeviceId;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.r2.Analytics;

import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

@ApplicationScope
public class LessonPresenter extends ApiSingleViewModel {
    /**
     * Fetches the next lesson, and is used only by loadNextLesson.
     */
    final GlobalLessonLoader shellRepository;
    /**
     * This field is final, so loads and saves write into this one object with restoreFrom.
     * loadLesson hands out softClone(FULL) results of it only after lessonLoaded is set.
     */
    final ShellState lessonCache = new ShellState();
    /**
     * Supplies the initial lesson for as long as lessonLoaded is false.
     */
    final GlobalLessonManager taskRepository;
    /**
     * Receives every save through loadData(lesson) in persistLesson, and its loadingState2 backs
     * observeLoading.
     */
    final ShellLessonManager lessonStateRepository;
    /**
     * Takes the task request built in completeLesson, and its result decides whether the lesson is
     * saved.
     */
    final ShellResultsSaver statusRepository;
    /**
     * Set to true only after taskRepository returns an ok result, and never reset in this class.
     * Until then every loadLesson call goes to taskRepository.
     */
    boolean lessonLoaded = false;

    public LessonPresenter(
            GlobalLessonManager taskRepository,
            ShellLessonManager lessonStateRepository,
            GlobalLessonLoader shellRepository,
            ShellResultsSaver statusRepository,
            ApiRegistry apiRegistry,
            Moshi alternatives,
            KeyedCrypto util,
            @ForApplication Context context
    ) {
        super(
                apiRegistry,
                alternatives,
                util, context);
        // Each repository is stored and then registered with addChild, so the base view model
        // holds all four as children.
        this.taskRepository = taskRepository;
        addChild(taskRepository);
        this.lessonStateRepository = lessonStateRepository;
        addChild(lessonStateRepository);
        this.shellRepository = shellRepository;
        addChild(shellRepository);
        this.statusRepository = statusRepository;
        addChild(statusRepository);
    }

    /**
     * Updates the cache and then saves to the repository while showing a user status message;
     * the repository save's result becomes the result.
     */
    private Single<Result2<Boolean>> saveLessonState(ShellState lesson) {
        return wrapWithUserResult(
                persistLesson(lesson),
                MessageAccessor.getMessage(
                        PromptId.STATUS_SAVING_LESSON_STATE));
    }

    /**
     * Updates the cache first and only then saves, so the save's result is what is returned.
     */
    private Single<Result2<Boolean>> persistLesson(ShellState lesson) {
        // fromAction defers the cache update until the returned Single is subscribed, so building
        // the chain changes nothing. If restoreFrom throws, loadData never runs and the Single
        // fails.
        return Completable.fromAction(() -> lessonCache.restoreFrom(lesson, DefaultStateType.FULL))
                .andThen(lessonStateRepository.loadData(lesson));
    }

    /**
     * Runs loadLesson under the loading-last-lesson status message; most public actions start
     * here.
     */
    private Single<Result2<ShellState>> loadLastLesson() {
        return wrapWithUserResult(
                loadLesson(), MessageAccessor.getMessage(PromptId.STATUS_LOADING_LAST_LESSON)
        );
    }

    private Single<Result2<ShellState>> loadLesson() {
        // Maybe.concat subscribes to its sources in order, and firstOrError keeps the first item,
        // so once lessonLoaded is true the cache result wins and taskRepository is not subscribed.
        // The flag is read when this chain is built, not when it runs. Example: on the first call
        // the flag is false and the manager returns ok, so the flag is set and the cache filled;
        // the next call built after that returns a softClone of the cache wrapped as success. A
        // failed manager result is still an item, so it is returned as is.
        return Maybe.concat(
                lessonLoaded ?
                        Maybe.fromCallable(() -> lessonCache)
                                .map(l -> l.softClone(DefaultStateType.FULL))
                                .map(Result2::success)
                        : Maybe.<Result2<ShellState>>empty(),
                taskRepository.loadInitialLesson()
                        .doOnSuccess(lessonResult -> {
                            // Only a loaded lesson sets the flag and fills the cache.
                            if (lessonResult.isOk()) {
                                lessonLoaded = true;
                                // lessonCache is final, so the loaded state is written into it
                                // rather than assigned to it.
                                lessonCache.restoreFrom(lessonResult.getData(), DefaultStateType.FULL);
                            }
                        })
                        .toMaybe()
        ).firstOrError();
    }

    /**
     * Marks the current lesson stopped, saves it and returns a fresh load, all under the loading
     * tag markScheduleInvalid with an empty status message. The save's Result2 is not checked:
     * loadLesson runs after the save whether it reports ok or not.
     */
    public Single<Result2<ShellState>> invalidateSchedule() {

        return wrapWithUserResult(loadLesson()
                .flatMap(stateResult -> {
                    Single<Result2<ShellState>> actionChain;
                    if (stateResult.isOk()) {
                        ShellState lesson = stateResult.getData();
                        // lesson is the state loadLesson returned. The stop reaches lessonCache
                        // and lessonStateRepository only through the persistLesson call that
                        // follows.
                        lesson.markStopped();
                        actionChain = persistLesson(lesson)
                                .flatMap(save -> loadLesson());
                    } else {
                        actionChain = Single.just(Result2.propagateError(stateResult));
                    }
                    return actionChain;
                })
                , "").compose(trackLoading("markScheduleInvalid"));
    }

    /**
     * Sends a task request built from the current lesson to statusRepository. Only when that
     * result is ok does it save the lesson with that task marked COMPLETED. The value returned is
     * statusRepository's result, because the map after saveLessonState drops the save result. A
     * load failure is returned unchanged and no request is sent.
     */
    public Single<Result2<Boolean>> completeLesson(AppPart applicationId, LessonResult lessonResult) {

        return loadLastLesson()
                .flatMap(stateResult -> {
                    Single<Result2<Boolean>> actionChain;
                    if (stateResult.isOk()) {
                        // buildTaskRequest runs when this lambda runs, before statusRepository is
                        // subscribed. An exception from it ends the Single as an error.
                        actionChain = Single.just(stateResult.getData()
                                .buildTaskRequest(applicationId, lessonResult))
                                .flatMap(taskRequest -> statusRepository.loadData(taskRequest)
                                        .flatMap(
                                                saver -> {
                                                    Single<Result2<Boolean>> saveChain;
                                                    if (saver.isOk()) {
                                                        // The task is rebuilt through ScheduleTaskBuilder
                                                        // from taskRequest.task with state COMPLETED, and
                                                        // swapped into the lesson before saving.
                                                        saveChain = saveLessonState(
                                                                stateResult.getData()
                                                                        .replaceTask(
                                                                                new ScheduleTaskBuilder(
                                                                                        taskRequest.task)
                                                                                        .setState(
                                                                                                ScheduleTaskState.COMPLETED)
                                                                                        .build()))
                                                                .map(saveResult -> saver);
                                                    } else {
                                                        // A failed request skips the save and is returned as
                                                        // it is.
                                                        saveChain = Single.just(saver);
                                                    }
                                                    return saveChain;
                                                })
                                        .doOnSuccess(completionResult -> {
                                            // The event fires only for an ok result with a
                                            // positive lessonTime. For example, lessonTime 0 logs
                                            // nothing, while lessonTime 300 logs the application
                                            // id, 300, and the learning unit's id and both
                                            // languages.
                                            if (completionResult.isOk()
                                                    && taskRequest.lessonTime > 0) {
                                                Bundle params = new Bundle();
                                                params.putString("applicationId",
                                                        taskRequest.applicationId.toString());
                                                params.putLong("lessonTime",
                                                        taskRequest.lessonTime);
                                                // The unit is looked up by the request's application
                                                // id, the same id the event params report.
                                                LearningUnit learningUnit = AppPartRegistry.getUnit(
                                                        taskRequest.applicationId);
                                                params.putString("learningUnitId",
                                                        learningUnit.id);
                                                params.putString("nativeLanguage",
                                                        learningUnit.nativeLanguage);
                                                params.putString("languageToLearn",
                                                        learningUnit.foreignLanguage);
                                                Analytics.trackScreenEvent(
                                                        EventCategory.LESSON,
                                                        EventAction.LESSON_RESULT,
                                                        params);
                                            }
                                        }));
                    } else {
                        actionChain = Single.just(Result2.propagateError(stateResult));
                    }
                    return actionChain;
                });
    }

    /**
     * Stores partManager in the current lesson under applicationId and lessonClass, then saves the
     * lesson and returns the save's result. A load failure is returned with nothing stored or
     * saved.
     */
    public <T extends AbstractLesson> Single<Result2<Boolean>> updateLessonState(AppPart applicationId,
            T partManager, Class<T> lessonClass) {

        return loadLastLesson()
                .flatMap(stateResult -> {
                    Single<Result2<Boolean>> actionChain;
                    if (stateResult.isOk()) {
                        ShellState shellState = stateResult.getData();
                        shellState.putPartManager(applicationId, partManager, lessonClass);
                        actionChain = saveLessonState(shellState);
                    } else {
                        actionChain = Single.just(Result2.propagateError(stateResult));
                    }
                    return actionChain;
                });
    }

    /**
     * Starts task for its application, trying three cases in order. If the lesson has an active
     * task for it, the lesson is returned with status LOCAL. Otherwise, if a started task exists,
     * only the status TASK_OF_SUCH_TYPE_ALREADY_STARTED_ON_ANOTHER_DEVICE is returned. Otherwise
     * the server is asked to start it.
     */
    public Single<Result2<ShellState>> startTask(ScheduleTask task) {

        return loadLastLesson()
                .flatMap(shellStateResult -> {
                    Single<Result2<ShellState>> startChain;
                    if (shellStateResult.isOk()) {
                        // Maybe.fromCallable completes empty when the lookup returns null, and
                        // that is what moves control to the next switchIfEmpty. The server call
                        // runs on the io scheduler with the lesson number and this device's id.
                        // The step given to processApiCallDefault ignores the response and
                        // rebuilds the task as STARTED, tied to this device. It then writes the
                        // task into the lesson with persistLesson and reloads the lesson.
                        startChain = Maybe
                                .fromCallable(() -> shellStateResult.getData().findActiveTask(
                                        task.applicationId))
                                .map(t -> Result2.ofDataWithStatus(shellStateResult.getData(),
                                        DataStatus.LOCAL))
                                .switchIfEmpty(
                                        Maybe.fromCallable(
                                                () -> shellStateResult.getData().findStartedTask(
                                                        task.applicationId)
                                        ).map(t -> Result2.ofStatus(
                                                DataStatus.TASK_OF_SUCH_TYPE_ALREADY_STARTED_ON_ANOTHER_DEVICE))
                                )
                                .switchIfEmpty(wrapWithUserResult(
                                        createService(
                                                ShellApiService.class)
                                                .startGlobalLessonTask(task.id,
                                                        shellStateResult.getData()
                                                                .getLessonSettings().lessonNumber,
                                                        DeviceId.getDeviceId(),
                                                        task.applicationId
                                                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .compose(
                                                        processApiCallDefault("startTask", concat ->
                                                                concat.map(
                                                                        ignored -> new ScheduleTaskBuilder(
                                                                                task)
                                                                                .setAssociatedDevice(
                                                                                        DeviceId
                                                                                                .getDeviceId())
                                                                                .setState(
                                                                                        ScheduleTaskState.STARTED)
                                                                                .build())
                                                                        .flatMap(shellState -> persistLesson(
                                                                                shellStateResult.getData()
                                                                                        .replaceTask(
                                                                                                shellState))
                                                                                .flatMap(saver -> loadLesson()))
                                                        )),
                                        MessageAccessor.getMessage(
                                                PromptId.STATUS_SHELL_STARTING_TASK)));
                    } else {
                        startChain = Single.just(Result2.propagateError(shellStateResult));
                    }
                    return startChain;
                });
    }

    /**
     * Returns the part manager stored for application and lessonClass in the current lesson. A
     * failed load becomes an error Result2 of type T.
     */
    public <T extends AbstractLesson> Single<Result2<T>> getLessonTask(AppPart application,
            Class<T> lessonClass) {
        return loadLastLesson()
                .map(
                        shellStateResult -> shellStateResult.isOk() ? Result2.success(
                                shellStateResult.getData()
                                        .getPartManager(application, lessonClass)
                        ) : Result2.<T>propagateError(shellStateResult)
                );
    }

    /**
     * Fetches the next lesson through shellRepository, tracked as loadNextGlobalLesson. If that is
     * ok, it merges the next lesson with the current one, saves the merge and returns a fresh
     * loadLastLesson. When the current lesson fails to load, the next lesson is saved alone, and
     * the save's own result is not checked. A failed fetch is returned as is with nothing saved.
     */
    public Single<Result2<ShellState>> loadNextLesson() {
        return shellRepository.loadNextLesson()
                .compose(trackLoading("loadNextGlobalLesson"))
                .flatMap(resultNext -> {
                    Single<Result2<ShellState>> loadChain;
                    if (resultNext.isOk()) {
                        loadChain = loadLastLesson()
                                .flatMap(resultLast -> saveLessonState(
                                        resultLast.isOk()
                                                ? resultNext.getData().mergeWith(
                                                resultLast.getData())
                                                : resultNext.getData())
                                        .flatMap(saveStateResult -> loadLastLesson()));
                    } else {
                        loadChain = Single.just(resultNext);
                    }
                    return loadChain;
                });
    }

    /**
     * Same as getLessonTask, but it runs after loadNextLesson, so each call fetches and saves a
     * next lesson before reading the part manager.
     */
    public <T extends AbstractLesson> Single<Result2<T>> getNextLessonTask(AppPart application,
            Class<T> lessonClass) {
        return loadNextLesson().map(
                shellStateResult -> shellStateResult.isOk() ? Result2.success(
                        shellStateResult.getData()
                                .getPartManager(application, lessonClass)
                ) : Result2.<T>propagateError(shellStateResult)
        );
    }

    public Flowable<Boolean> observeLoading() {
        // Streams lessonStateRepository's loading flag as exposed by loadingState2.f().
        return lessonStateRepository.loadingState2.f();
    }

    public Single<Result2<ShellState>> loadOrNextLesson() {
        return loadLastLesson()
                .flatMap(shellStateResult -> {
                    // Keep the loaded lesson unless loading failed or it is started or ended;
                    // otherwise load the next one.
                    Single<Result2<ShellState>> resultChain;
                    if (shellStateResult.isOk() && !shellStateResult.getData()
                            .isStarted()
                            && !shellStateResult.getData().isLessonEnded()) {
                        resultChain = Single.just(
                                Result2.ofDataWithStatus(shellStateResult.getData(),
                                        DataStatus.LOCAL));
                    } else {
                        // loadNextLesson calls loadLastLesson twice more on this path: once for
                        // the merge and once after saving.
                        resultChain = loadNextLesson();
                    }
                    return resultChain;
                });
    }
}
