/*
 * Presents the shell part's lesson screen. It loads the current lesson from a LessonPresenter,
 * reduces each result to a CurrentSchedule held in lessonStateSubject, and routes bad data
 * statuses to HandleDataStatusRequest. Construction registers two bus handler sets and wires
 * loading, status and error streams from child components. The first local load runs when a
 * prerequisites-ok result arrives, after a theme request in anonymous mode; later, loading turning
 * true while a lesson is held triggers a reload. startTask and the schedule edit request apply a
 * fresh lesson before answering.
 */
package city.drill.app.feature.lesson.viewmodel;

import android.content.Context;
import android.content.Intent;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.k0.e.a.a.operation.CheckPrerequisitesOperation;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.part.AppPart;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.lesson.program.presenter.BaseAppPresenter;
import city.drill.app.learning.requests.LoadProfileData;
import city.drill.app.learning.requests.ReloadProfileFlow;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.item.request.SelectAppearanceThemeRequest;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.profile.event.ProfileReloadedEvent;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.audio.provider.AudioVolumeProvider;
import city.drill.app.shell.lesson.schedule.ShowScheduleEditWindow;
import city.drill.app.shell.di.providers.state.ShellState;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.tasks.schedule.CurrentSchedule;
import city.drill.app.schedule.data.ScheduleRepository;
import city.drill.app.schedule.request.ScheduleEditRequest;
import city.drill.app.progress.viewmodel.ShellMenuPresenter;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.model.ActionModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.shell.main.data.api.model.PaidStatus;
import city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.rx.RxOperators;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Arrays;

@RetainedFragmentScope
public class LessonShellViewModel extends BaseAppPresenter {

    /**
     * Latest lesson state, starting empty. getLessonState exposes it and loadLesson is the only
     * writer here, so a new subscriber receives the current value at once.
     */
    final io.reactivex.processors.BehaviorProcessor<Optional<CurrentSchedule>> lessonStateSubject = io.reactivex.processors.BehaviorProcessor.createDefault(Optional.empty());

    final ShellMenuPresenter lessonPreferences;
    final LessonPresenter lessonRepository;
    final ScheduleRepository scheduleRepository;
    /**
     * Whether this preference is set decides anonymous mode; see isAnonymousMode.
     */
    final Preference<AppearanceTheme> loadingGate;

    /**
     * Passes AppPart.SHELL and true to the base class. The four extra fields are assigned before
     * setupBindings, which reads lessonPreferences.
     */
    public LessonShellViewModel(@ParentId String tag, @ForApplication Context context, ResourceLoader audioPlayer, ProgramMessageManager messageManager, ProfileDataLoader profileDataLoader, AudioVolumeProvider audioVolumeProvider, AnalyticsStore analytics, ShellMenuPresenter lessonPreferences, InvitationCodePresenter invitationCodeViewModel, AuthorizationTokenViewModel registrationSetupViewModel, ShellTariffPresenter shellTariffRepository, BasePurchaseViewModel basePurchaseViewModel, ReportErrorViewModel reportErrorViewModel, LogoutUseCase logoutUseCase, LessonPresenter lessonRepository, ScheduleRepository scheduleRepository, @Language Preference<String> loggedInPref, Preference<AppearanceTheme> loadingGate) {
        super(tag, AppPart.SHELL, context, audioPlayer, audioVolumeProvider, messageManager, profileDataLoader, analytics, invitationCodeViewModel, registrationSetupViewModel, reportErrorViewModel, shellTariffRepository, basePurchaseViewModel, logoutUseCase, loggedInPref, true);
        this.lessonPreferences = lessonPreferences;
        this.lessonRepository = lessonRepository;
        this.scheduleRepository = scheduleRepository;
        this.loadingGate = loadingGate;

        setupBindings();
    }

    private void setupBindings() {
        // Registers the inner handler objects whose annotated methods answer schedule,
        // learning-unit, profile and prerequisite messages.
        getBus().register(new LessonEventHandlers());
        getBus().register(new ShellEventHandlers());
        // Added as a child before the merges. Loading status is merged from lessonPreferences plus
        // the merged components, while action requests and errors come from the core components
        // only.
        addChild(lessonPreferences);
        mergeActionRequests(getCoreComponents());
        mergeLoadingState(getComponentList());
        mergeLoadingStatus(true, ListUtils.concat(Arrays.asList(new ActionModel[]{lessonPreferences}), getMergedComponents()));
        mergeErrors(getCoreComponents());

        // Reload the lesson each time loading switches on while a lesson is already known.
        addDisposable(loadingState.observe()
                .filter(PredicateFactory.identityPredicate())
                .filter(b1 -> lessonStateSubject.getValue().isPresent())
                .onBackpressureLatest()
                .flatMapCompletable(b1 -> reloadLessonIfNecessary(), false, 1)
                .subscribe()
        );
    }

    @Override
    protected boolean isAnonymousMode() {
        // Anonymous exactly when no appearance theme preference has been stored.
        return !loadingGate.isSet();
    }

    public Flowable<Optional<CurrentSchedule>> getLessonState() {
        return lessonStateSubject;
    }

    public ShellMenuPresenter getLessonPreferences() {
        return lessonPreferences;
    }

    /**
     * Applies one lesson result. A result whose status is neither OK nor LOCAL and that is not ok
     * is sent to HandleDataStatusRequest, then filtered out, leaving Optional.empty in the state.
     * An ok result flagged extraNotification for a FREE user also raises TARIFF_UPDATED. Kept
     * results become a CurrentSchedule of paid status, tasks and lesson number. Example: an error
     * status clears the held lesson, while a LOCAL result replaces it.
     */
    io.reactivex.Completable loadLesson(io.reactivex.Single<Result2<ShellState>> observable) {
        return observable.doOnSuccess(result -> {
            if (!result.hasStatus(DataStatus.OK, DataStatus.LOCAL) && !result.isOk()) {
                requestIgnoreResult(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()));
            }
        }).filter(result -> result.hasStatus(DataStatus.OK, DataStatus.LOCAL)).doOnSuccess(result -> {
            if (result.isOk() && result.getData().getUserStatus().extraNotification && result.getData().getUserStatus().paidStatus == PaidStatus.FREE) {
                requestIgnoreResult(new HandleDataStatusRequest(null, DataStatus.TARIFF_UPDATED));
            }
        }).map(Result2::getData).map(shellState -> {
            CurrentSchedule.Builder builder = new CurrentSchedule.Builder();
            builder.setPaidStatus(shellState.getUserStatus().paidStatus);
            builder.setTasks(shellState.getTaskSummaries());
            builder.setLessonNumber(shellState.getLessonSettings().lessonNumber);
            return builder.build();
        }).map(Optional::of).defaultIfEmpty(Optional.empty()).doOnSuccess(lessonStateSubject::onNext).ignoreElement().compose(trackLoadingCompletable("Load lesson"));
    }

    @Override
    public Flowable<Boolean> loadingStream() {
        // True while either the base loading or the repository loading is true; it emits only
        // after both sources have emitted once.
        return Flowable.combineLatest(super.loadingStream(), lessonRepository.observeLoading(), (flag1, flag2) -> flag1 || flag2);
    }

    /**
     * Used once prerequisites pass; the repository load is tracked under its own label.
     */
    io.reactivex.Completable loadLocalLessonFirst() {
        return loadLesson(lessonRepository.loadOrNextLesson()
                .compose(trackLoading("loadLocalLessonFirst")));
    }

    public io.reactivex.Completable loadNextLesson() {
        return loadLesson(lessonRepository.loadNextLesson()
                .compose(trackLoading("loadNextLesson")));
    }

    /**
     * Same source as loadLocalLessonFirst, applied through flatMapCompletable. The loadingState
     * subscription runs at most one of these at a time, and backpressure keeps only the latest
     * pending trigger.
     */
    public io.reactivex.Completable reloadLessonIfNecessary() {
        return lessonRepository.loadOrNextLesson()
                .compose(trackLoading("reloadLessonIfNecessary"))
                .flatMapCompletable(result -> loadLesson(io.reactivex.Single.just(result)));
    }

    /**
     * Only invalidates the schedule; lessonStateSubject stays unchanged until a load path runs
     * loadLesson.
     */
    public io.reactivex.Completable scheduleLessonReload() {
        return lessonRepository.invalidateSchedule()
                .compose(trackLoading("scheduleLessonReload"))
                .ignoreElement();
    }

    @Override
    public Intent createLoginIntent(Context context) {
        return RegistrationSetupActivity.newIntent(context);
    }

    /**
     * The shell is the top part, so leaving it goes to the home screen.
     */
    public Intent createExitIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Emits true for every error this presenter or its children report.
     */
    public Flowable<Boolean> getErrors() {
        // closeStoreCompletable yields an RxJava 1 stream, which RxJavaInterop converts to an
        // RxJava 2 Flowable before each item is mapped to true.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Flowable(closeStoreCompletable().map(error -> true));
    }

    /**
     * The outcome depends on the status. OK reapplies the returned data as a LOCAL result through
     * loadLesson and yields true. LOCAL yields true without reloading. CONFLICT loads the next
     * lesson and completes empty. The already-started-on-another-device status first waits for its
     * handler request, then loads the next lesson, also completing empty. Any other status is
     * reported and completes empty, so only OK and LOCAL produce true.
     */
    public Maybe<Boolean> startTask(ScheduleTask task) {
        return lessonRepository.startTask(task)
                .compose(trackLoading("startTask"))
                .flatMapMaybe(result -> {
                    if (result.hasStatus(DataStatus.OK)) {
                        return loadLesson(io.reactivex.Single.just(Result2.ofDataWithStatus(result.getData(), DataStatus.LOCAL)))
                                .andThen(Maybe.just(true));
                    }
                    if (result.hasStatus(DataStatus.LOCAL)) return Maybe.just(true);
                    if (result.hasStatus(DataStatus.CONFLICT)) return loadNextLesson().toMaybe();
                    if (result.hasStatus(DataStatus.TASK_OF_SUCH_TYPE_ALREADY_STARTED_ON_ANOTHER_DEVICE)) {
                        return request(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()))
                                .flatMapMaybe(ignored -> loadNextLesson().toMaybe());
                    }
                    requestIgnoreResult(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()));
                    return Maybe.empty();
                });
    }

    @Override
    protected StateType getEndpointConfig() {
        // Passed into CheckPrerequisitesOperation when a profile load finishes.
        return PageState.SUB_LOADING;
    }

    @Override
    protected boolean isPaymentEnabled() {
        // Read on every call, so the current value in lessonPreferences decides.
        return lessonPreferences.paymentEnabled.get();
    }

    /**
     * Handles schedule editing. It loads and applies the next lesson, continues only when that
     * result is ok, then loads the weekly schedule. A failed schedule is reported and stops the
     * chain; otherwise the edit window opens. Any stop along the way ends in false through
     * defaultIfEmpty.
     */
    class LessonEventHandlers {

        @ActionMethod
        public Maybe<Boolean> handle(ScheduleEditRequest request) {
            return lessonRepository.loadNextLesson().flatMapMaybe(result -> loadLesson(io.reactivex.Single.just(result))
                    .andThen(result.isOk() ? Maybe.just(result.getData()) : Maybe.empty()))
                    .compose(trackLoadingMaybe("loadNextLesson"))
                    .flatMap(shellState -> scheduleRepository.loadWeeklySchedule()
                            .compose(trackLoading("getWeeklySchedule"))
                            .compose(trackOperation(MessageAccessor.getMessage(PromptId.STATUS_SHELL_LOADING_WEEKLY_SCHEDULE)))
                            .doOnSuccess(RxOperators.consumeIfPredicate(
                                    PredicateFactory.negateSingle(Result2::isOk),
                                    result -> requestIgnoreResult(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()))
                            ))
                            .filter(Result2::isOk)
                            .flatMapSingleElement(result -> {
                                // Today's date is passed once any task is started or completed.
                                org.threeten.bp.DayOfWeek availableFrom = null;
                                // A null task list counts as empty. If only the second task is
                                // COMPLETED, the loop stops there with today's weekday, for
                                // example TUESDAY. With no started or completed task,
                                // availableFrom stays null.
                                for (ScheduleTask task : ListUtils.nullToEmpty(shellState.getTaskSummaries())) {
                                    if (ArrayUtils.contains(task.state, new ScheduleTask.ScheduleTaskState[]{ScheduleTask.ScheduleTaskState.STARTED, ScheduleTask.ScheduleTaskState.COMPLETED})) {
                                        availableFrom = org.threeten.bp.LocalDate.now().getDayOfWeek();
                                        break;
                                    }
                                }
                                // The window request's Boolean becomes the handler's answer.
                                return request(new ShowScheduleEditWindow(result.getData(), availableFrom));
                            }))

                    .defaultIfEmpty(false);
        }

        @ActionMethod
        public Maybe<Optional<LearningUnit>> handle(GetCurrentLearningUnitRequest<LearningUnit> request) {
            // Always answers with no current learning unit.
            return Maybe.just(Optional.empty());
        }

    }

    /**
     * Profile and prerequisite results: a profile load leads to the prerequisite check, and a
     * passed check leads to the first lesson load.
     */
    class ShellEventHandlers {

        @RequestMethod
        public void handle(LoadProfileData.Result.OkResult result) {
            ProfileData profileData = result.getResult();
            if (result.getData().isOk()) sendEvent(new ProfileReloadedEvent(profileData));
            // Runs whether or not the profile data was ok; only the event depends on that.
            executeOperation(new CheckPrerequisitesOperation(getEndpointConfig()));
        }

        @RequestMethod
        public void handle(ReloadProfileFlow.ReloadProfileState.ReloadProfileOkState result) {
            ProfileData profileData = result.getResult();
            if (result.getData().isOk()) sendEvent(new ProfileReloadedEvent(profileData));
            // The reload path sets MAIN directly instead of rechecking prerequisites.
            setState2(PageState.MAIN);
        }

        @RequestMethod
        public void handle(CheckPrerequisitesOperation.CheckPrerequisitesResult.CheckPrerequisitesOkResult result) {
            // In anonymous mode, theme selection must finish before the local lesson loads, and
            // its Boolean result is dropped.
            bindCompletableQuietly(
                    (isAnonymousMode() ? request(new SelectAppearanceThemeRequest()) : io.reactivex.Single.just(true))
                            .ignoreElement()
                            .andThen(loadLocalLessonFirst())
            );
        }
    }
}
