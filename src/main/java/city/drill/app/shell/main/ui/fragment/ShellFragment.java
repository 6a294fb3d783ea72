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

import j.c.d0;
import j.c.i_2;
import j.c.n_2;

import java.util.concurrent.TimeUnit;

/**
 * Shell screen hosting the task selection list; it routes lesson state, task results and schedule
 * edits between the list, its presenter and the side panel.
 */
public class ShellFragment extends BaseShellFragment<ShellMainBinding, LessonShellViewModel> {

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
    protected d0<Boolean> checkStatus(DataStatus status, String address, boolean showAboutLearningExpired) {
        return getPresenter().checkContentLimit(status, address, showAboutLearningExpired);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Both handlers are registered before the base class sets up the view, so requests raised
        // during that setup already find them.
        getEventBus().register(new ShellEventHandler());
        getEventBus().register(new NavigationEventHandler());
        super.onViewCreated(view, savedInstanceState);

        // Starts on the loading child so nothing else shows until the first page state arrives.
        getBinding().overlayAnimator.setDisplayedChild(getBinding().loadingBinding.A());

        // Streams are wired only after the ready signal fires, because they read child fragments
        // and bindings that exist only from then on.
        subscribeOnce(getReadySignal(), task -> subscribeStreams(view, savedInstanceState));
    }

    private void subscribeStreams(View view, Bundle savedInstanceState) {
        setupViews();
        getBinding().setLesson(getPresenter());
        getBinding().setFragment(this);

        // The cast assumes the layout places a TaskSelectionFragment under this id; a null result
        // would fail at the first stream below.
        final TaskSelectionFragment fragment = (TaskSelectionFragment) E().e0(ViewIds.task_selection);

        addSubscription(getPresenter().getLessonState()
                .b1(j.c.j0.c.a.c())
                .y1(fragment::setData));

        addSubscription(fragment.getEventBus().observe(GetTasksClickedEvent.class)
                .Q1(100, TimeUnit.MILLISECONDS, j.c.j0.c.a.c())
                .B0(event -> getPresenter().loadNextLesson()).J());

        addSubscription(fragment.getEventBus().observeRequests(ScheduleEditRequest.class, true)
                .y1(this::handleRequest));

        addSubscription(fragment.getEventBus().observe(AllTasksCompletedEvent.class)
                .H0(event -> getPresenter().getLessonState().w0())
                .t0(Optional::isPresent)
                .T0(Optional::get)
                .B0(lessonState -> lessonState.paidStatus == PaidStatus.FREE
                        ? sendRequest(new HandleDataStatusRequest(null, DataStatus.LESSON_TIME_LIMIT_REACHED_TRIAL)).L()
                        : sendRequest(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ACTION_SHELL_ALL_TASKS_COMPLETED)))
                        .L())
                .J());

        addSubscription(fragment.getResults()
                .Q1(500, TimeUnit.MILLISECONDS, j.c.j0.c.a.c())
                .F0(st -> getPresenter().startTask(st.task)
                        .Q(j.c.j0.c.a.c())
                        .y(pair -> O1(AppPartLauncher.createIntent(
                                st.task.applicationId,
                                y()
                        )))).N0()
                .J());

        // Top level switch: loading shows the spinner, and every other known state shows the root
        // layout.
        addSubscription(getPresenter().getStateObservable()
                .b1(j.c.j0.c.a.c())
                .u(PageState.class)
                .T0(state -> {
                    final View view1;
                    switch (state) {
                        case MAIN:
                        case RETRY:
                        case SUB_LOADING:
                            view1 = getBinding().rootLayout;
                            break;
                        case LOADING:
                            view1 = getBinding().loadingBinding.A();
                            break;
                        default:
                            view1 = null;
                            break;
                    }
                    if (view1 == null) {
                        // Any state not handled above fails the stream instead of leaving the
                        // overlay on a stale child.
                        throw new IllegalArgumentException("Invalid state specified " + state);
                    }
                    return view1;
                }).d0()
                .m0(view1 -> q.a.c.a("Top state updated: %s %s", view1, Thread.currentThread().getName()))
                .y1(view1 -> getBinding().overlayAnimator.setDisplayedChild(view1)));

        addSubscription(getPresenter().getStateObservable()
                .t0(newState -> newState != PageState.LOADING)
                .U(event1 -> getVisibilityStream().t0(visible -> visible))
                .b1(j.c.j0.c.a.c())
                .m0(newState -> q.a.c.a("Inner state updated: %s %s", newState, Thread.currentThread().getName()))
                .u(PageState.class)
                .T0(state -> {
                    final View view1;
                    switch (state) {
                        case MAIN:
                        case SUB_LOADING:
                            view1 = getBinding().contentLayout;
                            break;
                        case RETRY:
                            view1 = getBinding().menuBinding.A();
                            break;
                        default:
                            view1 = null;
                            break;
                    }
                    if (view1 == null) {
                        throw new IllegalArgumentException("Invalid state specified " + state);
                    }
                    return view1;
                }).d0()
                .m0(getBinding().contentAnimator::setDisplayedChild)
                .F1(v -> getVisibilityStream().t0(visible -> visible).T0(visible -> v))
                .y1(View::requestLayout));
    }

    @Override
    protected void injectDependencies(ActivityComponent dependencyComponent) {
        ((Injector) dependencyComponent).inject(this);

        super.injectDependencies(dependencyComponent);
    }

    @Override
    protected void exitShell() {
        // The exit intent is started before finish() because it is built from the activity.
        O1(getPresenter().createExitIntent(y()));

        y().finish();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_shell_main;
    }

    @Override
    public void unbindViews() {
        // Clears the binding references so the views no longer hold the presenter or this
        // fragment.
        getBinding().setLesson(null);
        getBinding().setFragment(null);

        super.unbindViews();
    }

    @Override
    protected void onRetry() {
        getPresenter().onRetryClicked(null);
    }

    public void onExitClicked(View v) {
        q.a.c.a("onExitClicked() called with: v = %s", v);

        Analytics.trackScreenEvent(
                EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                getEventLabel("Stop"));

        getPresenter().dispatch(new ExitRequest());
    }

    public void onMenuClicked(View v) {
        q.a.c.a("onMenuClicked() called with: v = %s", v);

        Analytics.trackScreenEvent(
                EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                getEventLabel("Menu"));

        getPresenter().dispatch(new OpenMenuRequest());
    }

    protected void reloadOrScheduleToReloadCurrentSchedule() {
        q.a.c.a("reloadOrScheduleToReloadCurrentSchedule() called");

        // Reloads right away while the screen is shown, otherwise schedules the reload.
        addCompletable(i_2.z(getVisibilityStream(), getLoadingStream()
                .t0(PredicateFactory.negateSingle(PredicateFactory.identityPredicate())), (isDisplayed, loading) -> {
            if (isDisplayed) {
                return getPresenter().loadNextLesson();
            } else {
                return getPresenter().scheduleLessonReload();
            }
        }).w0().G(PredicateUtils.identity()));
    }

    @Override
    protected i_2<Boolean> getLoadingStream() {
        return getPresenter().loadingStream();
    }

    @Override
    protected i_2<Boolean> getErrorStream() {
        return getPresenter().getErrors();
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return getBinding().drawerLayout;
    }

    public interface Injector {

        void inject(ShellFragment shellFragment);
    }

    class NavigationEventHandler {

        @ActionMethod
        public n_2<Boolean> handle(ShowScheduleEditWindow request) {
            return showDialog(WeeklyScheduleEditFragment.class,
                    "WEEKLY_SCHEDULE_EDIT", fragment ->
                            fragment.runWhenResumed(() -> {
                                fragment.addDisposable(fragment.getEventBus()
                                        .observeRequests(HandleDataStatusRequest.class, true)
                                        .y1(ShellFragment.this::handleRequest));

                                fragment.setData6(request.weeklySchedule, request.hasStartedTasksDay);

                                fragment.subscribeTo(fragment.getResults(), details -> {
                                    for (org.threeten.bp.DayOfWeek day : details) {
                                        // Only a change to today's weekday triggers a reload, and
                                        // it triggers at most once per result.
                                        if (org.threeten.bp.LocalDate.now().getDayOfWeek() == day) {
                                            reloadOrScheduleToReloadCurrentSchedule();
                                            break;
                                        }
                                    }
                                });
                            }));
        }

        @ActionMethod
        public n_2<Boolean> handle(ScheduleEditRequest action) {
            return getSidePanel().openDefault();
        }

        @ActionMethod
        public n_2<Boolean> handle(ShowHelpRequest action) {
            return getSidePanel()
                    .openWith(ShellFragment.this.createFragment(HelpFragment.class, "HELP"));
        }
    }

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
