package city.drill.app.general.learning.main.ui.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import city.drill.app.actions.PromptId;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.MessageBus;
import city.drill.app.data.api.model.ContentKind;
import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.item.request.SelectAppearanceThemeRequest;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.program.presenter.BaseAppPresenter;
import city.drill.app.operation.StatefulViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.report.error.operation.GetExtraReportFilesRequest;
import city.drill.app.report.error.operation.HandleReportSent;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.training.request.HandlePhraseErrorRequest;
import city.drill.app.training.request.HandleProgramErrorRequest;
import city.drill.app.ui.activity.common.StartActivityRequest;
import city.drill.app.ui.fragment.common.CommonDialogFragment;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.util.Optional;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.errors.ErrorPolicy;
import city.drill.app.util.errors.MessageMode;
import city.drill.app.util.events.EventBus;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.io.File;
import java.util.List;

/**
 * Base of the main screen of every app part (ShellFragment, BaseLessonFragment and below): holds
 * the part, the presenter, the side menu (a DrawerLayout), the bus, and the hooks the parts fill in
 * (loading and error streams, data status checks, exit and retry). The decompiled subclasses name
 * several hooks differently; each such family is one chain here, so whichever name a subclass
 * overrides is the one that runs.
 */
public abstract class BaseShellFragment<VIEW_BINDING extends ViewDataBinding, MODEL extends StatefulViewModel<?, ?>>
        extends CommonFragmentWithViewBinding<VIEW_BINDING, MODEL> {

    /** Gravity of the side menu (GravityCompat.END). */
    private static final int SIDE_MENU_GRAVITY = 0x00800005;

    Preference<AppearanceTheme> themeProvider;
    Preference<String> stringStore;
    AudioManager audioManager;
    EventBus eventBus;
    ErrorPolicy errorPolicy;
    PowerManager powerManager;
    TelephonyManager telephonyManager;

    /** Set by LessonFragmentInjector. */
    public rx.functions.Func0<String> statisticsRelay;
    /** Set by LessonFragmentInjector. */
    public boolean learningUnitSelectionEnabled;

    protected final String name;
    protected final AppPart appPart;

    private final SidePanel sidePanel = new SidePanel();

    public BaseShellFragment(String name, AppPart appPart) {
        this.name = name;
        this.appPart = appPart;
    }

    public BaseShellFragment(AppPart appPart) {
        this(appPart.name(), appPart);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered before the view is set up, so the presenter's first requests find it.
        getBus().register(new ShellRequestHandler());
        super.onViewCreated(view, savedInstanceState);
        // The lesson screens start their load here (LessonFragment: the presenter's initial load).
        resetLesson();
    }

    class ShellRequestHandler {

        /**
         * Opens the theme picker and stores the confirmed theme where the app reads it; a dismissal
         * yields an empty Optional and changes nothing.
         */
        @ActionMethod
        public Maybe<Optional<AppearanceTheme>> handle(SelectAppearanceThemeRequest request) {
            return getRequester().request(
                    showDialogForResultByTag(
                            Optional.<AppearanceTheme>empty(), AppearanceThemeSelectionFragment.class, "APPEARANCE_THEME_SELECTION", (fragment, emitter) ->
                                    fragment.runWhenResumed(() -> fragment.bindMaybe(
                                            fragment.<AppearanceTheme>onDialogEvents().firstElement().map(Optional::of),
                                            emitter::onSuccess)))
            ).doOnSuccess(selection -> {
                if (selection.isPresent()) {
                    themeProvider.set(selection.get());
                }
            });
        }

        /** The menus' "report a problem": the report screen for this part's program. */
        @ActionMethod
        public Maybe<Boolean> handle(HandleProgramErrorRequest request) {
            return showReportProblem(ContentKind.PROGRAM);
        }

        @ActionMethod
        public Maybe<Boolean> handle(HandlePhraseErrorRequest request) {
            return showReportProblem(ContentKind.PHRASE);
        }

        /** The part's own files for a report (getMediaFiles of its learning unit and kind). */
        @ActionMethod
        public Maybe<List<File>> handle(GetExtraReportFilesRequest request) {
            return getMediaFiles(request.learningUnit.learningUnit, request.learningUnit.errorReportType).toList().toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(HandleReportSent request) {
            showMessage(MessageAccessor.getMessage(PromptId.STATUS_ERROR_REPORT_SENT), MessageMode.NORMAL);
            return Maybe.just(Boolean.TRUE);
        }

        /** Shows the presenter's messages (a purchase's outcome, a status) over this screen. */
        @ActionMethod
        public Maybe<Boolean> handle(ShowNotificationMessageRequest request) {
            return ShowNotificationMessageRequest.showDialog(request, BaseShellFragment.this);
        }

        /** Shows the presenter's errors over this screen at their level (a critical one in a dialog). */
        @ActionMethod
        public Maybe<Boolean> handle(HandleErrorRequest request) {
            showError(request.throwable, request.message, request.errorLevel, null);
            return Maybe.just(Boolean.TRUE);
        }

        /** Asks the presenter's questions (pay or invite when payment is required) over this screen. */
        @ActionMethod
        public Maybe<ShowConfirmationMessageRequest.ConfirmationResult> handle(ShowConfirmationMessageRequest request) {
            return ShowConfirmationMessageRequest.showDialog(request, BaseShellFragment.this);
        }

        /** The presenter's login screen after a logout (BaseAppPresenter's LogoutRequest), in place of this one. */
        @ActionMethod
        public Maybe<Boolean> handle(StartActivityRequest request) {
            openLogin();
            return Maybe.just(Boolean.TRUE);
        }

        /** Leaves the part (the stop button, a lesson's end on a screen opened from the shell). */
        @ActionMethod
        public Maybe<Boolean> handle(ExitRequest request) {
            exitShell();
            return Maybe.just(Boolean.TRUE);
        }
    }

    /** The report dialog for this part; the description is the one typed there. */
    private Maybe<Boolean> showReportProblem(ContentKind kind) {
        ErrorReport report = new ErrorReport.ErrorReportBuilder().setApplicationId(appPart).setErrorReportType(kind).build();
        return showDialog(ReportProblemFragment.class, "REPORT_PROBLEM", fragment -> fragment.setReport(report));
    }

    // ---- presenter: getViewModel -> getPresenter -> getModel -> getLessonComponent

    @Override
    public MODEL getViewModel() {
        return getPresenter();
    }

    public MODEL getPresenter() {
        return getModel();
    }

    public MODEL getModel() {
        return getLessonComponent();
    }

    public MODEL getLessonComponent() {
        throw new IllegalStateException(getClass().getName() + " provides no presenter");
    }

    /** The presenter, once the fragment is injected. */
    public Maybe<MODEL> getModelOnce() {
        return Maybe.fromCallable(this::getViewModel);
    }

    public Maybe<MODEL> awaitViewModel() {
        return getBackend().waitReady(getModelOnce());
    }

    public Flowable<MODEL> getModelChanges() {
        return awaitViewModel().toFlowable();
    }

    // ---- part, names and window

    public AppPart getAppPart() {
        return appPart;
    }

    /** The part whose content files (subtitles, audio) this screen shows. */
    public AppPart getContentLanguage() {
        return appPart;
    }

    public String getScreenName() {
        return name;
    }

    public String getEventLabel(String label) {
        return name + "." + label;
    }

    public String getAnalyticsLabel(String label) {
        return getEventLabel(label);
    }

    public void setScreenOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    public void setSoftInputMode(int mode) {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(mode);
        }
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (getActivity() == null) {
            return;
        }
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setViewVisible(View view, Boolean visible) {
        view.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }

    // ---- bus

    /** The lifecycle that media and other observers follow. */
    public Lifecycle getDispatcher() {
        return getLifecycle();
    }

    /** Holds a source back until the bus is ready. */
    public RequestGate getRequester() {
        return new RequestGate();
    }

    /** Handles a request raised by a child screen: data status requests here, others on the bus. */
    public void handleRequest(ActionRequest<?> request) {
        if (request instanceof HandleDataStatusRequest) {
            HandleDataStatusRequest statusRequest = (HandleDataStatusRequest) request;
            bindSingle(checkStatus(statusRequest.dataStatus, statusRequest.errorMessage, true), handled -> { });
        } else {
            bindObservable(getBackend().send(request), result -> { });
        }
    }

    // ---- Rx binding helpers (all tied to the fragment's disposables)

    public void addSubscription(io.reactivex.disposables.Disposable disposable) {
        addDisposable(disposable);
    }

    public void bindSubscription(io.reactivex.disposables.Disposable disposable) {
        addDisposable(disposable);
    }

    public void bindFlowableIgnoringResult(io.reactivex.disposables.Disposable disposable) {
        addDisposable(disposable);
    }

    /** Ties an RxJava 1 subscription to the fragment: it is unsubscribed with the disposables. */
    public void bindToView(rx.Subscription subscription) {
        addDisposable(io.reactivex.disposables.Disposables.fromAction(subscription::unsubscribe));
    }

    public io.reactivex.disposables.Disposable addCompletable(io.reactivex.Completable completable) {
        return bindCompletableQuietly(completable);
    }

    public io.reactivex.disposables.Disposable runCompletable(io.reactivex.Completable completable) {
        return bindCompletableQuietly(completable);
    }

    public <T> io.reactivex.disposables.Disposable subscribeOnce(Maybe<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindMaybe(source, consumer);
    }

    public <T> io.reactivex.disposables.Disposable subscribeStream(Maybe<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindMaybe(source, consumer);
    }

    public <T> io.reactivex.disposables.Disposable bindStream(Maybe<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindMaybe(source, consumer);
    }

    /** Like bindMaybe, but a failure is only logged. */
    public <T> io.reactivex.disposables.Disposable subscribeSafely(Maybe<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindMaybe(source.doOnError(error -> timber.log.Timber.e(error, "subscribeSafely")).onErrorResumeNext(Maybe.empty()), consumer);
    }

    /** Runs once the bus is ready. */
    public void runWhenReady(Runnable runnable) {
        bindMaybe(getBackend().waitReady(Maybe.just(Boolean.TRUE)), ready -> runnable.run());
    }

    public void runAction(Runnable runnable) {
        runWhenResumed(runnable);
    }

    /** Runs now when the view exists, otherwise once the fragment is resumed. */
    public void runOnView(Runnable runnable) {
        if (getView() != null) {
            runnable.run();
        } else {
            runWhenResumed(runnable);
        }
    }

    // ---- visibility

    public Flowable<Boolean> observeVisible() {
        return resumedState();
    }

    public Flowable<Boolean> observeResumed() {
        return resumedState();
    }

    public Flowable<Boolean> getVisibilityStream() {
        return resumedState();
    }

    /** Emits once, when the fragment is first resumed and its bus is ready. */
    public Maybe<Boolean> getReadySignal() {
        return getBackend().waitReady(resumedState().filter(resumed -> resumed).firstElement());
    }

    // ---- dialogs

    public <T extends CommonDialogFragment> Maybe<Boolean> showDialog(Class<T> dialogType, String tag) {
        return showDialogWithListener(dialogType, tag, null);
    }

    public <T extends CommonDialogFragment> Maybe<Boolean> showDialog(Class<T> dialogType, String tag,
                                                                     hu.akarnokd.rxjava2.functions.PlainConsumer<T> configurator) {
        return showDialogWithListener(dialogType, tag, configurator);
    }

    public <T extends CommonDialogFragment> Maybe<Boolean> showDialogWithSetup(Class<T> dialogType, String tag,
                                                                              hu.akarnokd.rxjava2.functions.PlainConsumer<T> configurator) {
        return showDialogWithListener(dialogType, tag, configurator);
    }

    public <T extends CommonDialogFragment> Maybe<Boolean> showDialogIfNotShown2(Class<T> dialogType, FragmentManager fragmentManager,
                                                                                String tag, hu.akarnokd.rxjava2.functions.PlainConsumer<T> configurator) {
        return showDialogIfNotShown(dialogType, fragmentManager, tag, configurator);
    }

    public <T extends CommonDialogFragment, R> Maybe<R> showDialogForResult(R noneValue, Class<T> dialogType, String tag,
                                                                          hu.akarnokd.rxjava2.functions.PlainBiConsumer<T, io.reactivex.MaybeEmitter<R>> configurator) {
        return showDialogForResultByTag(noneValue, dialogType, tag, configurator);
    }

    /** Creates a fragment of the given class tagged for this screen. */
    public <T extends Fragment> T createFragment(Class<T> fragmentType, String tag) {
        try {
            T fragment = fragmentType.newInstance();
            if (fragment instanceof CommonDialogFragment) {
                ((CommonDialogFragment) fragment).setDialogTag(prefixTag(tag));
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentType, e);
        }
    }

    // ---- side menu

    /** The drawer holding the side menu; null when the screen has none. */
    protected DrawerLayout getDrawerLayout() {
        return null;
    }

    /** Adds the side menu view to the drawer; the lesson screens fill it in. */
    protected void addSideMenu() {
    }

    public SidePanel getSidePanel() {
        return sidePanel;
    }

    /** Closes the side menu (if open) on the main thread. */
    public io.reactivex.Completable closeSideMenu() {
        return io.reactivex.Completable.fromAction(() -> {
            DrawerLayout drawer = getDrawerLayout();
            if (drawer != null) {
                drawer.closeDrawers();
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public io.reactivex.Completable closeMenu() {
        return closeSideMenu();
    }

    public io.reactivex.Completable getCompletable() {
        return closeSideMenu();
    }

    /** Back closes the side menu first, then goes to the shown children. */
    public boolean onBackPressed() {
        DrawerLayout drawer = getDrawerLayout();
        if (drawer != null && drawer.isDrawerOpen(SIDE_MENU_GRAVITY)) {
            drawer.closeDrawers();
            return true;
        }
        return handleBackPress();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** Opens the side menu, alone or with a fragment shown over the screen. */
    public class SidePanel {

        public Maybe<Boolean> openDefault() {
            return Maybe.fromCallable(() -> {
                DrawerLayout drawer = getDrawerLayout();
                if (drawer == null) {
                    return Boolean.FALSE;
                }
                drawer.openDrawer(SIDE_MENU_GRAVITY);
                return Boolean.TRUE;
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }

        public Maybe<Boolean> openWith(Fragment fragment) {
            return closeSideMenu().andThen(Maybe.fromCallable(() -> {
                if (fragment instanceof CommonDialogFragment) {
                    CommonDialogFragment dialog = (CommonDialogFragment) fragment;
                    dialog.show(getChildFragmentManager(), dialog.getDialogTag());
                } else {
                    getChildFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName()).commit();
                }
                return Boolean.TRUE;
            }));
        }
    }

    /** Holds a source back until this fragment's bus is ready. */
    public class RequestGate {
        public <T> Maybe<T> request(Maybe<T> source) {
            return getBackend().waitReady(source);
        }
    }

    // ---- hooks the parts fill in

    /** Sets up the screen's views once its streams may start, then starts the presenter; the parts add their own. */
    protected void setupViews() {
        addSideMenu();
        bindObservable(getErrorStream().filter(error -> error).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                error -> showErrorMessage(null, null, ErrorLevel.VERBOSE, this::onRetry));
        startLesson();
    }

    protected Flowable<Boolean> getLoadingStream() {
        return Flowable.just(Boolean.FALSE);
    }

    protected Flowable<Boolean> getErrorStream() {
        return Flowable.just(Boolean.FALSE);
    }

    protected Flowable<Boolean> observeInputBlocked() {
        return Flowable.just(Boolean.FALSE);
    }

    protected Flowable<Boolean> observeLessonLoaded() {
        return Flowable.just(Boolean.TRUE);
    }

    protected Flowable<Boolean> observeControlsVisible() {
        return Flowable.just(Boolean.TRUE);
    }

    protected Flowable<Boolean> observeSubtitlesVisible() {
        return Flowable.just(Boolean.TRUE);
    }

    protected Flowable<Boolean> observeLoggedIn() {
        return Flowable.just(Boolean.FALSE);
    }

    protected Flowable<Boolean> observeDefaultFlag() {
        return Flowable.just(Boolean.FALSE);
    }

    /** Media files of a learning unit: getMediaFiles -> observeContentFiles. */
    protected Flowable<File> getMediaFiles(LearningUnit learningUnit, ContentKind contentKind) {
        return observeContentFiles(learningUnit, contentKind);
    }

    protected Flowable<File> observeContentFiles(LearningUnit learningUnit, ContentKind contentKind) {
        return Flowable.empty();
    }

    /**
     * Reacts to a data status (limits reached, expired learning, ...): checkStatus ->
     * checkContentLimit -> handleStatus -> checkDataStatus; true when it was handled.
     */
    protected Single<Boolean> checkStatus(DataStatus status, String message, boolean showAboutLearningExpired) {
        return checkContentLimit(status, message, showAboutLearningExpired);
    }

    protected Single<Boolean> checkContentLimit(DataStatus status, String message, boolean enabled) {
        return handleStatus(status, message, enabled);
    }

    protected Single<Boolean> handleStatus(DataStatus status, String message, boolean enabled) {
        return checkDataStatus(status, message, enabled);
    }

    protected Single<Boolean> checkDataStatus(DataStatus status, String message, boolean enabled) {
        return Single.just(Boolean.FALSE);
    }

    /** Leaves the part: exitShell -> onExit. */
    protected void exitShell() {
        onExit();
    }

    protected void onExit() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void onRetry() {
    }

    /** The watch screen's name for setupViews. */
    protected void prepareLesson() {
        setupViews();
    }

    protected void openLogin() {
        startActivity(((BaseAppPresenter) getViewModel()).createLoginIntent(requireActivity()));
        requireActivity().finish();
    }

    /** Starts the presenter's chain (profile, prerequisites, lesson); a second call does nothing. */
    protected void startLesson() {
        ((BaseAppPresenter) getViewModel()).start2();
    }

    protected void resetLesson() {
    }

    public void reinitFromIntent(Intent intent) {
    }

    public void finishAfterLogout() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Pauses the running lesson; nothing to pause here. */
    public io.reactivex.Completable pauseLesson() {
        return io.reactivex.Completable.complete();
    }

    /** Clears the binding's references before the view goes. */
    public void unbindViews() {
    }

    @Override
    public void onDestroyView() {
        unbindViews();
        super.onDestroyView();
    }

    // ---- errors and messages

    public void showErrorMessage(Throwable error, CharSequence message, ErrorLevel level, Runnable onRetry) {
        showError(error, message, level, onRetry);
    }

    public void showError(Throwable error, CharSequence message, ErrorLevel level, Runnable onRetry) {
        ErrorHandler.handleError(error, message, level, onRetry, getView(), this);
    }

    public void showMessage(CharSequence message, MessageMode messageMode) {
        ErrorHandler.handleMessage(message, messageMode, getView(), getChildFragmentManager());
    }
}
