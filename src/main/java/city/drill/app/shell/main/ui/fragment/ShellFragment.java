/*
 * Hosts the main shell screen. It feeds a LessonShellViewModel's lesson state to a
 * TaskSelectionFragment child and switches the overlay and content views as the page state
 * changes. Task, payment and schedule events become lesson loads, activity launches and side-panel
 * navigation. Two handler objects join the event bus in onViewCreated, but the stream wiring in
 * subscribeStreams waits for the ready signal, so the binding, presenter and child fragment are
 * touched only after it fires. getPresenter reads presenterProvider on every call, so that field
 * must be set before any of this runs.
 */
package city.drill.app.shell.main.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartLauncher;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.request.OpenMenuRequest;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.training.request.PaymentCompletedEvent;
import city.drill.app.training.request.ShowHelpRequest;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.schedule.event.TaskCompletedEvent;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.databinding.ShellMainBinding;
import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;
import city.drill.app.shell.lesson.schedule.ShowScheduleEditWindow;
import city.drill.app.tasks.selection.event.AllTasksCompletedEvent;
import city.drill.app.tasks.selection.event.GetTasksClickedEvent;
import city.drill.app.schedule.request.ScheduleEditRequest;
import city.drill.app.general.learning.main.ui.fragment.BaseShellFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.shell.main.data.api.model.PaidStatus;
import city.drill.app.shell.main.help.ui.fragment.HelpFragment;
import city.drill.app.shell.main.taskselection.ui.fragment.TaskSelectionFragment;
import city.drill.app.shell.schedule.ui.fragment.WeeklyScheduleEditFragment;
import city.drill.app.util.Optional;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.concurrent.TimeUnit;

public class ShellFragment extends BaseShellFragment<ShellMainBinding, LessonShellViewModel> {

    /**
     * Stays null until set (ShellFragmentInjector can set it), and getPresenter dereferences it on
     * each call.
     */
    g.a<LessonShellViewModel> presenterProvider;

    public ShellFragment() {
        super("Shell", AppPart.SHELL);

        // Mode 13 is only available from API 18 on; older devices get mode 2.
        setScreenOrientation(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? 13 : 2);
    }

    @Override
    public LessonShellViewModel getPresenter() {
        return presenterProvider.get();
    }

    @Override
    protected Single<Boolean> checkStatus(DataStatus status, String address, boolean showAboutLearningExpired) {
        return getPresenter().checkContentLimit(status, address, showAboutLearningExpired);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Both handlers are registered before super.onViewCreated, so they are already on the bus
        // while the base class sets up its view.
        getEventBus().register(new ShellEventHandler());
        getEventBus().register(new NavigationEventHandler());
        super.onViewCreated(view, savedInstanceState);

        // The loading view shows in the overlay until the page-state stream below picks a view.
        getBinding().overlayAnimator.setDisplayedChild(getBinding().loadingBinding.getRoot());

        // All stream wiring is deferred, through subscribeOnce, until getReadySignal emits.
        subscribeOnce(getReadySignal(), task -> subscribeStreams(view, savedInstanceState));
    }

    private void subscribeStreams(View view, Bundle savedInstanceState) {
        setupViews();
        // subscribeStreams sets these bindings and unbindViews clears them, so the binding does
        // not keep the presenter or the fragment after the views go.
        getBinding().setLesson(getPresenter());
        getBinding().setFragment(this);

        // Precondition: the layout must hold a TaskSelectionFragment at ViewIds.task_selection,
        // because every subscription below uses it.
        final TaskSelectionFragment fragment = (TaskSelectionFragment) getChildFragmentManager().findFragmentById(ViewIds.task_selection);

        // Each lesson state reaches the child on the main thread.
        addSubscription(getPresenter().getLessonState()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(fragment::setData));

        // throttleFirst keeps only the first click in each 100 ms window. For example, taps at 0
        // ms and 60 ms trigger one loadNextLesson, and a tap at 150 ms triggers another.
        addSubscription(fragment.getEventBus().observe(GetTasksClickedEvent.class)
                .throttleFirst(100, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMapCompletable(event -> getPresenter().loadNextLesson()).subscribe());

        // The child's schedule-edit requests are forwarded to this fragment's handleRequest.
        addSubscription(fragment.getEventBus().observeRequests(ScheduleEditRequest.class, true)
                .subscribe(this::handleRequest));

        // When the child reports that all tasks are done, the current lesson state is read once
        // through firstOrError, and an empty Optional drops the event. A FREE paid status sends a
        // trial time-limit data-status request; any other status sends a completion notification.
        // ignoreElement discards each request's result.
        addSubscription(fragment.getEventBus().observe(AllTasksCompletedEvent.class)
                .flatMapSingle(event -> getPresenter().getLessonState().firstOrError())
                .filter(Optional::isPresent)
                .map(Optional::get)
                .flatMapCompletable(lessonState -> lessonState.paidStatus == PaidStatus.FREE
                        ? sendRequest(new HandleDataStatusRequest(null, DataStatus.LESSON_TIME_LIMIT_REACHED_TRIAL)).ignoreElement()
                        : sendRequest(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ACTION_SHELL_ALL_TASKS_COMPLETED)))
                        .ignoreElement())
                .subscribe());

        // Task starts are limited to one per 500 ms. The app part is launched by intent only when
        // startTask's Maybe emits, so an empty Maybe launches nothing.
        addSubscription(fragment.getResults()
                .throttleFirst(500, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMapMaybe(st -> getPresenter().startTask(st.task)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSuccess(pair -> startActivity(AppPartLauncher.createIntent(
                                st.task.applicationId,
                                requireActivity()
                        )))).ignoreElements()
                .subscribe());

        // Maps the page state onto the overlay: MAIN, RETRY and SUB_LOADING show the root layout,
        // and LOADING shows the loading view. Any other state throws, which ends this stream with
        // an error. distinctUntilChanged skips repeated views, so MAIN followed by SUB_LOADING
        // swaps nothing.
        addSubscription(getPresenter().getStateObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .cast(PageState.class)
                .map(state -> {
                    final View view1;
                    switch (state) {
                        case MAIN:
                        case RETRY:
                        case SUB_LOADING:
                            view1 = getBinding().rootLayout;
                            break;
                        case LOADING:
                            view1 = getBinding().loadingBinding.getRoot();
                            break;
                        default:
                            view1 = null;
                            break;
                    }
                    if (view1 == null) {
                        throw new IllegalArgumentException("Invalid state specified " + state);
                    }
                    return view1;
                }).distinctUntilChanged()
                .doOnNext(view1 -> timber.log.Timber.d("Top state updated: %s %s", view1, Thread.currentThread().getName()))
                .subscribe(view1 -> getBinding().overlayAnimator.setDisplayedChild(view1)));

        // Picks the inner content view. LOADING is filtered out first because the overlay alone
        // handles it. debounce holds each state until the visibility stream emits true, so several
        // states arriving while hidden collapse into the latest one. MAIN and SUB_LOADING show
        // contentLayout, RETRY shows the menu, and anything else throws.
        addSubscription(getPresenter().getStateObservable()
                .filter(newState -> newState != PageState.LOADING)
                .debounce(event1 -> getVisibilityStream().filter(visible -> visible))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(newState -> timber.log.Timber.d("Inner state updated: %s %s", newState, Thread.currentThread().getName()))
                .cast(PageState.class)
                .map(state -> {
                    final View view1;
                    switch (state) {
                        case MAIN:
                        case SUB_LOADING:
                            view1 = getBinding().contentLayout;
                            break;
                        case RETRY:
                            view1 = getBinding().menuBinding.getRoot();
                            break;
                        default:
                            view1 = null;
                            break;
                    }
                    if (view1 == null) {
                        throw new IllegalArgumentException("Invalid state specified " + state);
                    }
                    return view1;
                }).distinctUntilChanged()
                .doOnNext(getBinding().contentAnimator::setDisplayedChild)
                .switchMap(v -> getVisibilityStream().filter(visible -> visible).map(visible -> v))
                .subscribe(View::requestLayout));
    }

    /**
     * The component passed in must implement Injector, or the cast throws ClassCastException. This
     * fragment's injection runs before the base class's own injection.
     */
    @Override
    protected void injectDependencies(ActivityComponent dependencyComponent) {
        ((Injector) dependencyComponent).inject(this);

        super.injectDependencies(dependencyComponent);
    }

    /**
     * The exit intent is started before the activity finishes. requireActivity throws if the
     * fragment is no longer attached.
     */
    @Override
    protected void exitShell() {
        startActivity(getPresenter().createExitIntent(requireActivity()));

        requireActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_shell_main;
    }

    /**
     * Clears the bindings set in subscribeStreams before the base class unbinds.
     */
    @Override
    public void unbindViews() {
        getBinding().setLesson(null);
        getBinding().setFragment(null);

        super.unbindViews();
    }

    @Override
    protected void onRetry() {
        getPresenter().onRetryClicked(null);
    }

    public void onExitClicked(View v) {
        timber.log.Timber.d("onExitClicked() called with: v = %s", v);

        Analytics.trackScreenEvent(
                EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                getEventLabel("Stop"));

        getPresenter().dispatch(new ExitRequest());
    }

    public void onMenuClicked(View v) {
        timber.log.Timber.d("onMenuClicked() called with: v = %s", v);

        Analytics.trackScreenEvent(
                EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                getEventLabel("Menu"));

        getPresenter().dispatch(new OpenMenuRequest());
    }

    protected void reloadOrScheduleToReloadCurrentSchedule() {
        timber.log.Timber.d("reloadOrScheduleToReloadCurrentSchedule() called");

        // Reloads right away while the screen is shown, otherwise schedules the reload.
        addCompletable(Flowable.combineLatest(getVisibilityStream(), getLoadingStream()
                .filter(PredicateFactory.negateSingle(PredicateFactory.identityPredicate())), (isDisplayed, loading) -> {
            // combineLatest waits until both streams have emitted. The loading stream passes
            // through a negated identity predicate, so only false values get through, and
            // firstOrError takes just the first pair. For example, visible and not loading calls
            // loadNextLesson, while hidden calls scheduleLessonReload. The identity mapper then
            // runs the chosen Completable.
            if (isDisplayed) {
                return getPresenter().loadNextLesson();
            } else {
                return getPresenter().scheduleLessonReload();
            }
        }).firstOrError().flatMapCompletable(PredicateUtils.identity()));
    }

    /**
     * The base class's loading stream and error stream both come straight from the view model.
     */
    @Override
    protected Flowable<Boolean> getLoadingStream() {
        return getPresenter().loadingStream();
    }

    @Override
    protected Flowable<Boolean> getErrorStream() {
        return getPresenter().getErrors();
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return getBinding().drawerLayout;
    }

    public interface Injector {

        void inject(ShellFragment shellFragment);
    }

    /**
     * Handles navigation requests sent over the event bus: the schedule-edit window, the side menu
     * and help.
     */
    class NavigationEventHandler {

        @ActionMethod
        public Maybe<Boolean> handle(ShowScheduleEditWindow request) {
            // Opens the weekly schedule dialog. Once it is resumed, it routes the dialog's
            // data-status requests back to this fragment, passes in the schedule and the
            // started-day flag, and watches the results. If any returned day is today, the current
            // schedule is reloaded now or later, and the loop stops at the first match.
            return showDialog(WeeklyScheduleEditFragment.class,
                    "WEEKLY_SCHEDULE_EDIT", fragment ->
                            fragment.runWhenResumed(() -> {
                                fragment.addDisposable(fragment.getEventBus()
                                        .observeRequests(HandleDataStatusRequest.class, true)
                                        .subscribe(ShellFragment.this::handleRequest));

                                fragment.setData6(request.weeklySchedule, request.hasStartedTasksDay);

                                fragment.subscribeTo(fragment.getResults(), details -> {
                                    for (org.threeten.bp.DayOfWeek day : details) {
                                        if (org.threeten.bp.LocalDate.now().getDayOfWeek() == day) {
                                            reloadOrScheduleToReloadCurrentSchedule();
                                            break;
                                        }
                                    }
                                });
                            }));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ScheduleEditRequest action) {
            // Schedule-edit requests open the side panel's default content, the same as the menu
            // request.
            return getSidePanel().openDefault();
        }

        /** The toolbar's menu button (onMenuClicked) opens the side menu. */
        @ActionMethod
        public Maybe<Boolean> handle(OpenMenuRequest action) {
            return getSidePanel().openDefault();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowHelpRequest action) {
            // Help opens the side panel with a HelpFragment tagged HELP instead of the default
            // content.
            return getSidePanel()
                    .openWith(ShellFragment.this.createFragment(HelpFragment.class, "HELP"));
        }
    }

    /**
     * Both events trigger the same reload, which runs at once when the screen is visible and is
     * otherwise scheduled.
     */
    class ShellEventHandler {

        @RequestMethod
        public void handle(PaymentCompletedEvent event) {
            reloadOrScheduleToReloadCurrentSchedule();
        }

        @RequestMethod
        public void handle(TaskCompletedEvent event) {
            reloadOrScheduleToReloadCurrentSchedule();
        }
    }
}
