/*
 * Base presenter for a screen that owns the shared purchase, tariff, profile, resource, message,
 * analytics and logout components, adds them as children and answers requests on the bus. start2
 * begins a startup chain of operations: with syncEnabled true it loads language resources,
 * initialises program messages, processes pending purchases and then loads profile data; with
 * syncEnabled false it loads profile data directly. ResultRequestHandler runs each operation
 * against its component through createLoadingTransformer, and NavigationEventHandler reacts to the
 * ok or error results by executing the next operation. RequestHandler answers one-off requests
 * such as logout, registration, payment and profile reload, and several of them first wait until
 * loadingState2 is false. Subclasses supply the login intent, the payment flag and the endpoint
 * config.
 */
package city.drill.app.lesson.program.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.auth.ui.viewmodel.PaymentMode;
import city.drill.app.model.ActionModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.training.presenter.lesson.steps.in.GetUserRegisteredStatus;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.analytics.store.request.LoadEventsRequest;
import city.drill.app.analytics.store.request.ReleaseStoreRequest;
import city.drill.app.analytics.store.request.RemoveEventsRequest;
import city.drill.app.operation.ModelProvider;
import city.drill.app.operation.MultiRequestPresenter;
import city.drill.app.operation.ViewBinder;
import city.drill.app.k0.e.a.a.event.LoadingViewClickedEvent;
import city.drill.app.k0.e.a.a.operation.CheckPrerequisitesOperation;
import city.drill.app.k0.e.a.a.operation.InitStartLanguageResourcesOperation;
import city.drill.app.k0.e.a.a.operation.LoadStartLanguageResourcesOperation;
import city.drill.app.k0.e.a.a.operation.PredefinedResultOperation;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.request.HandleDataWrapperActionRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest.ConfirmationResult;
import city.drill.app.k0.e.a.a.request.ShowWebPageRequest;
import city.drill.app.k0.e.a.a.state.ResultOperation;
import city.drill.app.k0.e.a.a.state.StateOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.part.AppPart;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.k0.h.messages.accessor.ProgramMessagesLoader;
import city.drill.app.actions.PromptId;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.core.lesson.engine.action.base.request.GetContextRequest;
import city.drill.app.menu.viewmodel.request.RegistrationRequest;
import city.drill.app.menu.event.MenuClosedEvent;
import city.drill.app.menu.event.MenuOpenedEvent;
import city.drill.app.learning.requests.LoadInvitationCodeAction;
import city.drill.app.learning.requests.LoadProfileData;
import city.drill.app.learning.requests.LoadTariffs;
import city.drill.app.learning.requests.ProcessPendingPurchases;
import city.drill.app.learning.requests.ReloadProfileFlow;
import city.drill.app.training.request.GetAuthorizationTokenRequest;
import city.drill.app.training.request.GetCurrentProfileDataRequest;
import city.drill.app.training.request.InviteUserRequest;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.training.request.LaunchEnsureRegisteredRequest;
import city.drill.app.training.request.LoadInvitationCodeRequest;
import city.drill.app.training.request.PayRequest;
import city.drill.app.training.request.PaymentCompletedEvent;
import city.drill.app.training.request.ReloadProfileRequest;
import city.drill.app.training.request.TrainingPaymentRequest;
import city.drill.app.volume.viewmodel.MusicVolumeViewModel;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.profile.event.ProfileReloadedExternallyEvent;
import city.drill.app.item.request.LogoutRequest;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.ui.activity.common.StartActivityRequest;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the login intent, the anonymous and payment flags, and the endpoint config
 * passed to LoadInvitationCodeAction and LoadTariffs.
 */
public abstract class BaseAppPresenter extends MultiRequestPresenter implements ModelProvider, ViewBinder {
    /**
     * Not final; it is passed to every analytics store call and into the anonymous registration
     * URL.
     */
    AppPart sessionSource;
    final BasePurchaseViewModel basePurchaseViewModel;
    final ProgramMessageManager programMessageManager;
    /**
     * Picks the startup chain in start2: true starts with language resources, and false goes
     * straight to LoadProfileData. IsStandaloneActivityRequest also returns this value.
     */
    final boolean syncEnabled;
    final ResourceLoader resourceLoader;
    final AuthorizationTokenViewModel authorizationTokenViewModel;
    final LogoutUseCase logoutUseCase;
    final MusicVolumeViewModel musicVolumeViewModel;
    final ProfileDataLoader profileDataLoader;
    final AnalyticsStore analyticsStore;
    /**
     * Holds the chosen language code. start2 uses the stored value when one is set and the default
     * otherwise, and the language fallback also switches to the default.
     */
    final Preference<String> preference;
    final InvitationCodePresenter invitationCodePresenter;
    final BaseTariffPresenter baseTariffPresenter;
    final ReportErrorViewModel reportErrorViewModel;
    /**
     * True while the screen is shown and can take work; the screen sets it on resume and clears it
     * on pause. A failed prerequisite check is rerun on its next rise to true.
     */
    public final BooleanObservable readyState = new BooleanObservable(false);

    public BaseAppPresenter(String modelName,
                            AppPart sessionSource,
                            @ForApplication Context context,
                            ResourceLoader resourceLoader,
                            MusicVolumeViewModel musicVolumeViewModel,
                            ProgramMessageManager programMessageManager,
                            ProfileDataLoader profileDataLoader,
                            AnalyticsStore analyticsStore,
                            InvitationCodePresenter invitationCodePresenter,
                            AuthorizationTokenViewModel authorizationTokenViewModel,
                            ReportErrorViewModel reportErrorViewModel,
                            BaseTariffPresenter baseTariffPresenter,
                            BasePurchaseViewModel basePurchaseViewModel,
                            LogoutUseCase logoutUseCase,
                            Preference<String> preference,
                            boolean syncEnabled) {
        super(context);
        setModelName(modelName);
        this.sessionSource = sessionSource;
        this.resourceLoader = resourceLoader;
        this.musicVolumeViewModel = musicVolumeViewModel;
        this.programMessageManager = programMessageManager;
        this.profileDataLoader = profileDataLoader;
        this.analyticsStore = analyticsStore;
        this.invitationCodePresenter = invitationCodePresenter;
        this.authorizationTokenViewModel = authorizationTokenViewModel;
        this.reportErrorViewModel = reportErrorViewModel;
        this.baseTariffPresenter = baseTariffPresenter;
        this.basePurchaseViewModel = basePurchaseViewModel;
        this.logoutUseCase = logoutUseCase;
        this.preference = preference;
        this.syncEnabled = syncEnabled;
        // Runs after every field is assigned, so the handlers and children registered here find
        // the components set.
        bindActions();
    }

    private void bindActions() {
        // The handler objects are registered before any operation is executed, so the first
        // results of start2 already find their handlers.
        getEventBus().register(new ResultRequestHandler());
        getEventBus().register(new NavigationEventHandler());
        getEventBus().register(new RequestHandler());
        getEventBus().register(new BusEventHandler());

        addChild(reportErrorViewModel);
        addChild(authorizationTokenViewModel);
        dispatch();
        addChildEntry(programMessageManager, false);
        // Only the authorization component's bus is joined to this presenter's; the other
        // components are added as children only.
        attachTo(authorizationTokenViewModel);
        addChild(logoutUseCase);
        addChild(baseTariffPresenter);
        addChild(basePurchaseViewModel);
        addChild(resourceLoader);
        addChild(musicVolumeViewModel);
        addChild(invitationCodePresenter);
        addChild(profileDataLoader);
        addChildEntry(analyticsStore, false);

        // Must come after every addChild above, because only children added by then get their
        // requests merged.
        initializeActions();
    }

    /** Shares a child's bus with this presenter, so its requests reach the handlers here. */
    private void attachTo(ActionModel child) {
        getBackend().attach(child.getBackend());
    }

    /** Forwards the requests of the children added so far (the core components) through this presenter. */
    private void initializeActions() {
        mergeActionRequests();
    }

    /**
     * Counts the source as loading under the request's name, and lets its value through only while
     * that request is still the current operation.
     */
    protected <T> io.reactivex.MaybeTransformer<T, T> createLoadingTransformer(SimpleStateOperation request) {
        // A result that arrives after start2 or onRetryClicked has moved to another operation is
        // dropped here, so NavigationEventHandler never chains from a stale step.
        return upstream -> upstream.compose(trackLoadingMaybe(String.valueOf(request))).compose(validateOperation(request));
    }

    /**
     * Off by default, so a failed language load ends the chain; a subclass returns true to enable
     * the fallback in NavigationEventHandler.
     */
    protected boolean shouldRetry() {
        return false;
    }

    /**
     * Runs each startup operation in the same way: it calls the owning component, passes the value
     * through createLoadingTransformer, then wraps it in the operation's Result type with the
     * request attached for NavigationEventHandler.
     */
    private class ResultRequestHandler {

        @ActionMethod
        public Maybe<ProcessPendingPurchases.Result> handle(ProcessPendingPurchases o_) {
            // The payment-completed event is posted before the loading transformer, so it goes out
            // even when the operation has become stale.
            return basePurchaseViewModel.observePendingPurchases()

                    .doOnSuccess(j4 -> PaymentCompletedEvent.postCompletedEvent(j4, BaseAppPresenter.this))
                    .toMaybe()
                    .compose(createLoadingTransformer(o_))
                    .map(j4 ->
                            ProcessPendingPurchases.Result.create(j4, o_));
        }

        @ActionMethod
        public Maybe<LoadTariffs.Result> handle(LoadTariffs m_) {
            return baseTariffPresenter.loadDataWaitResult()
                    .toMaybe()
                    .compose(createLoadingTransformer(m_))
                    .map(j4 ->
                            LoadTariffs.Result.create(j4, m_));
        }

        @ActionMethod
        public Maybe<ResultOperation> handle(PredefinedResultOperation d_) {
            // Emits the result stored in the operation unchanged, so a fixed outcome can travel
            // through the normal loading and validation path.
            return Maybe.just(d_.result)
                    .compose(createLoadingTransformer(d_));
        }

        @ActionMethod
        public Maybe<LoadStartLanguageResourcesOperation.LoadStartLanguageResult> handle(LoadStartLanguageResourcesOperation request) {
            return resourceLoader.loadData(request.language)
                    .toMaybe()
                    .compose(createLoadingTransformer(request))
                    .map(j4 -> LoadStartLanguageResourcesOperation.LoadStartLanguageResult.create(j4, request));
        }

        @ActionMethod
        public Maybe<InitStartLanguageResourcesOperation.InitStartLanguageResult> handle(InitStartLanguageResourcesOperation b1) {
            // textResources come from the earlier LoadStartLanguage ok result, so this operation
            // only follows a successful resource load.
            return programMessageManager
                    .reinitProgramMessagesWaitResult2(
                            b1.language, null,
                            ProgramMessagesLoader.languageSetupActions, b1.textResources)
                    .toMaybe()
                    .compose(createLoadingTransformer(b1))
                    .map(j4 -> InitStartLanguageResourcesOperation.InitStartLanguageResult.create(j4, b1));
        }

        @ActionMethod
        public Maybe<LoadProfileData.Result> handle(LoadProfileData l_) {
            return profileDataLoader.getProfileData2()
                    .toMaybe()
                    .compose(createLoadingTransformer(l_))
                    .map(j4 -> LoadProfileData.Result.create(j4, l_));
        }

        @ActionMethod
        public Maybe<LoadInvitationCodeAction.LoadInvitationCodeResult> handle(LoadInvitationCodeAction g_) {
            return invitationCodePresenter.getInvitationCodeResult()
                    .toMaybe()
                    .compose(createLoadingTransformer(g_))
                    .map(j4 -> LoadInvitationCodeAction.LoadInvitationCodeResult.create(j4, g_));
        }

        @ActionMethod
        public Maybe<ReloadProfileFlow.ReloadProfileState> handle(ReloadProfileFlow r1) {
            // Uses the same profile source as LoadProfileData but wraps it in ReloadProfileState,
            // so ReloadProfileRequest can await its own ok and error state types.
            return profileDataLoader.getProfileData2()
                    .toMaybe()
                    .compose(createLoadingTransformer(r1))
                    .map(j4 -> ReloadProfileFlow.ReloadProfileState.create(j4, r1));
        }

        @ActionMethod
        public Maybe<CheckPrerequisitesOperation.CheckPrerequisitesResult> handle(CheckPrerequisitesOperation a1) {
            // The value comes from observeLoginState. An error result makes NavigationEventHandler
            // rerun this check the next time readyState turns true.
            return observeLoginState()
                    .toMaybe()
                    .compose(createLoadingTransformer(a1))
                    .map(j4 -> CheckPrerequisitesOperation.CheckPrerequisitesResult
                            .create(j4, a1));
        }
    }

    /**
     * Chains the startup steps: a language load ok leads to init, an init ok to pending purchases,
     * and purchases, ok or error, lead to profile data. Only the language load and the
     * prerequisite check have error handlers here.
     */
    private class NavigationEventHandler {

        @RequestMethod
        public void handle(LoadStartLanguageResourcesOperation.LoadStartLanguageResult.LoadStartLanguageErrorResult r) {
            // Auth problems end the chain at this point; any other failure may move to a fallback
            // language.
            if (!r.getData().hasStatus(DataStatus.AUTH_PROBLEMS)) {
                String language = r.getRequest().language;
                if (shouldRetry()) {
                    if (!"en".equals(language)) {
                        // A failed non-default language retries with the default, and a failed
                        // default retries with "en"; a failure on "en" stops. For example, with
                        // default "de", a failure on "fr" loads "de", and if that fails too, "en".
                        final String nextLanguage = preference.defaultValue().equals(language) ? "en" :
                                preference.defaultValue();
                        executeOperation(new LoadStartLanguageResourcesOperation(nextLanguage));
                    }
                }
            }
        }

        @RequestMethod
        public void handle(CheckPrerequisitesOperation.CheckPrerequisitesResult.CheckPrerequisitesErrorResult r) {

            // skip(1) drops the first value observeState emits, so only a later rise to true
            // counts, and firstElement takes just one rise. The loading transformer drops that
            // rise if another operation has taken over meanwhile.
            bindMaybe(readyState.observeState().skip(1)
                            .filter(state -> state)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .firstElement()
                            .compose(createLoadingTransformer(r.getRequest()))
                    , o_ -> executeOperation(r.getRequest()));
        }

        @RequestMethod
        public void handle(InitStartLanguageResourcesOperation.InitStartLanguageResult.InitStartLanguageOkResult r) {
            executeOperation(new ProcessPendingPurchases());
        }

        @RequestMethod
        public void handle(LoadStartLanguageResourcesOperation.LoadStartLanguageResult.LoadStartLanguageOkResult r) {
            executeOperation(new InitStartLanguageResourcesOperation(r.getRequest().language,
                    r.getResult()));
        }

        @RequestMethod
        public void handle(ProcessPendingPurchases.Result.OkResult okResult) {
            executeOperation(new LoadProfileData());
        }

        @RequestMethod
        public void handle(ProcessPendingPurchases.Result.ErrorResult r) {
            // Pending or network-failed purchases start a background poll, but profile loading
            // goes on in every case, so startup is not held up by it.
            if (r.getData().hasStatus(DataStatus.GOOGLE_PLAY_BILLING_PENDING_PURCHASE,
                    DataStatus.NETWORK_ERROR)) {
                observePendingPayments2();
            }

            executeOperation(new LoadProfileData());
        }
    }

    private class BusEventHandler {


        @RequestMethod
        public void handle(ProfileReloadedExternallyEvent e) {
            // Feeds the externally reloaded profile into the loader as a success, paired with a
            // fresh Object as the pair's first element.
            profileDataLoader.publishResult(
                    Pair.of(new Object(), Result2.success(e.profileData)));
        }

        @RequestMethod
        public void handle(LoadingViewClickedEvent event) {
            // Only logs here; withLoadingViewClicks listens for the same event on its own.
            timber.log.Timber.d("handle() LoadingViewClickedEvent");
        }

        @RequestMethod
        public void handle(MenuClosedEvent event) {
        }

        @RequestMethod
        public void handle(MenuOpenedEvent event) {
        }
    }

    /**
     * Answers one-off requests from children and other presenters, mostly by composing further
     * requests rather than calling components directly.
     */
    private class RequestHandler {

        @ActionMethod
        public Maybe<Boolean> handle(GetUserRegisteredStatus g_) {
            // fromCallable reads isPaymentEnabled when the Maybe is subscribed, not when the
            // request arrives.
            return Maybe.fromCallable(() -> isPaymentEnabled());
        }

        @ActionMethod
        public Maybe<Boolean> handle(HandleDataStatusRequest r) {
            // Always passes showMessage true; see checkContentLimit for the limit-reached dialogs.
            return checkContentLimit(r.dataStatus,
                    r.errorMessage, true)
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Optional<String>> handle(LoadInvitationCodeRequest w1) {
            // defer builds a new action for each subscription, so each subscriber executes and
            // waits on its own operation object.
            return Maybe.<Optional<String>>defer(() -> {
                LoadInvitationCodeAction loadInvitationCodeAction =
                        new LoadInvitationCodeAction(getEndpointConfig());
                return loadOrDefault(loadInvitationCodeAction,
                        Optional.empty(),
                        getEventBus()
                                .observe(LoadInvitationCodeAction.LoadInvitationCodeResult.LoadInvitationCodeOkResult.class)
                                .mergeWith(io.reactivex.Completable.fromAction(() -> executeOperation(loadInvitationCodeAction)))
                                .map(loadInvitationCodeOkResult -> StringUtils.orEmpty(loadInvitationCodeOkResult.getResult()))
                                .map(s -> Optional.of(s))
                                .firstOrError())
                        .toMaybe();
            });
        }


        @ActionMethod
        public Maybe<Boolean> handle(RegistrationRequest d_) {
            // Registration goes through the web flow with the CABINET mode, and yields true only
            // after the profile has reloaded.
            return checkAnonymousRegistration(PaymentMode.CABINET);
        }

        @ActionMethod
        public Maybe<Boolean> handle(PayRequest x1) {
            // Goes through TrainingPaymentRequest, so both requests share that handler's purchase
            // flow.
            return request(new TrainingPaymentRequest())
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Optional<String>> handle(GetAuthorizationTokenRequest o_) {
            // Yields an empty Optional when the token fetch fails; see observeUsername.
            return observeUsername()
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Context> handle(GetContextRequest b1) {
            return Maybe.fromCallable(() -> getContext());
        }

        @ActionMethod
        public Maybe<Boolean> handle(IsStandaloneActivityRequest u) {
            return Maybe.just(isSyncEnabled());
        }

        @ActionMethod
        public Maybe<ProfileData> handle(GetCurrentProfileDataRequest p_) {
            return Maybe.fromCallable(() -> profileDataLoader.getCurrentValue());
        }

        @ActionMethod
        public Maybe<Optional<ProfileData>> handle(ReloadProfileRequest a1) {
            // debounce followed by the !active filter waits until loading has stayed false for one
            // second, so the reload does not race a running operation. ReloadProfileFlow then
            // runs; only a success becomes a present Optional, and an error leaves the Maybe
            // empty.
            return loadingState2.observeState()
                    .debounce(1000, TimeUnit.MILLISECONDS)
                    .filter(active -> !active)
                    .firstElement()
                    .flatMap(o_ ->
                            requestAll(new ReloadProfileFlow(), Result2.ofStatus(DataStatus.UNKNOWN), ReloadProfileFlow.ReloadProfileState.ReloadProfileOkState.class,
                                    ReloadProfileFlow.ReloadProfileState.ReloadProfileErrorState.class)
                                    .filter(Result2::isSuccess)
                                    .map(Result2::getData)
                                    .map(Optional::of));
        }

        @ActionMethod
        public Maybe<Boolean> handle(LogoutRequest a1) {
            // With confirm false the dialog is skipped and the result counts as CONFIRMED.
            return (a1.confirm ?
                    request(new ShowConfirmationMessageRequest(MessageAccessor
                            .getSpannedMessage(PromptId.ACTION_COMMON_CONFIRM_LOGOUT))) :
                    Single.just(ConfirmationResult.CONFIRMED))
                    .filter(result -> result == ConfirmationResult.CONFIRMED)
                    .map(a -> true)
                    .flatMapSingleElement(o_ -> logoutUseCase.logout().andThen(Single.just(o_)))
                    .doOnSuccess(b1 -> requestIgnoreResult(new StartActivityRequest(context -> createLoginIntent(context), true)))
                    .defaultIfEmpty(false);
        }

        @ActionMethod
        public <T> Maybe<T> handle(LaunchEnsureRegisteredRequest<T> v1) {
            // For example, an unregistered profile triggers RegistrationRequest; if that returns
            // true, the profile is fetched again and its registered flag decides. A false
            // registration or a still-unregistered profile yields defaultRegistrationCanceledValue
            // instead of launchWhenRegistered.
            return request(new GetCurrentProfileDataRequest())
                    .flatMap(profileData ->
                            profileData.registered ?
                                    Single.just(Boolean.TRUE) :
                                    request(new RegistrationRequest())
                                            .filter(PredicateFactory.identityPredicate())
                                            .flatMapSingleElement(a1 -> request(new GetCurrentProfileDataRequest()))
                                            .map(profileData1 -> profileData1.registered).toSingle(false)
                    )
                    .filter(PredicateFactory.identityPredicate())
                    .flatMapSingleElement(o_ -> v1.launchWhenRegistered)
                    .defaultIfEmpty(v1.defaultRegistrationCanceledValue);
        }

        @ActionMethod
        public Maybe<Boolean> handle(TrainingPaymentRequest d1) {
            // The tariff load is deferred, so LoadTariffs runs only when purchaseTariff subscribes
            // to it; a failed load becomes an empty Maybe.
            return TrainingPaymentRequest.purchaseTariff(d1,
                    basePurchaseViewModel,
                    Single.defer(() -> requestAll(new LoadTariffs(getEndpointConfig()), Result2.ofStatus(DataStatus.UNKNOWN),
                                    LoadTariffs.Result.OkResult.class, LoadTariffs.Result.ErrorResult.class))
                            .filter(Result2::isSuccess)
                            .map(Result2::getData),
                    BaseAppPresenter.this::observePendingPayments2, BaseAppPresenter.this);
        }

        @ActionMethod
        public Maybe<Boolean> handle(ReleaseStoreRequest b1) {
            // Emits true only after the release has completed.
            return analyticsStore.releaseStoreAsync(b1.learningUnitId, getSessionSource())
                    .andThen(Maybe.just(true));
        }

        @ActionMethod
        public Maybe<Integer> handle(RemoveEventsRequest c1) {
            return analyticsStore.removeEvents(c1.learningUnitId, getSessionSource()).toMaybe();
        }

        @ActionMethod
        public Maybe<List<EventDetails>> handle(LoadEventsRequest a1) {
            return analyticsStore.loadEvents(a1.learningUnitId, getSessionSource()).toMaybe();
        }
    }

    /**
     * Polls pending purchases in the background. Each round waits for loading to go false and then
     * reads the pending purchases again; repeatWhen resubscribes after each round, so every round
     * waits for idle once more.
     */
    protected void observePendingPayments2() {
        timber.log.Timber.d("observePendingPayments() called");
        bindCompletable(loadingState2.observeState()
                        .filter(active -> !active)
                        .firstOrError()
                        .doOnSubscribe(o -> {
                            timber.log.Timber.d("observePendingPayments: onSubscribe");
                        })
                        .timeout(3, TimeUnit.MINUTES)
                        .flatMap(b -> basePurchaseViewModel.observePendingPurchases())
                        .repeatWhen(handler -> handler.doOnNext(
                                _completed -> timber.log.Timber.d("observePendingPayments: repeatHandler")))
                        .takeWhile(result -> result.hasStatus(DataStatus.GOOGLE_PLAY_BILLING_PENDING_PURCHASE, DataStatus.NETWORK_ERROR))
                        .doOnNext(result -> PaymentCompletedEvent.postCompletedEvent(result, this))
                        .ignoreElements(),
                () -> {
                    timber.log.Timber.d("observePendingPayments: onComplete");
                });
    }

    public void onLoadingViewClicked2() {
        timber.log.Timber.d("onLoadingViewClicked() called");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this
                .qualifiedName("LoadingView"));

        // The event posted here is what withLoadingViewClicks races against running work.
        sendEvent(new LoadingViewClickedEvent());
    }

    public void start2() {
        timber.log.Timber.d("start() called");

        // A non-null current operation means the chain has already started, so a second start2
        // call does nothing.
        if (getCurrentOperation() != null) {
            timber.log.Timber.d("start(): already started, skipping");
            return;
        }
        // initialization chain
        if (syncEnabled) {
            // A stored language wins over the default; the return keeps the default branch from
            // running as well.
            if (preference.isSet()) {
                executeOperation(new LoadStartLanguageResourcesOperation(preference.get()));
                return;
            }

            executeOperation(new LoadStartLanguageResourcesOperation(preference.defaultValue()));
        } else {
            executeOperation(new LoadProfileData());
        }
    }

    /**
     * Yields FALSE at once when no username is available. Otherwise it opens the registration page
     * with a URL built from the domain, username, session source and mode. It then needs a present
     * reloaded profile and one second of idle loading before yielding TRUE; any empty step gives
     * FALSE.
     */
    protected Maybe<Boolean> checkAnonymousRegistration(final PaymentMode link) {
        return this.observeUsername()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .flatMapSingleElement(username -> request(
                        new ShowWebPageRequest<>(MessageAccessor
                                .getMessage(PromptId.SETTINGS_ANONYMOUS_REGISTRATION_URL,
                                        MessageAccessor.getMessage(PromptId.SETTINGS_WEB_DOMAIN),
                                        username,
                                        sessionSource,
                                        link),
                                true,
                                false)))
                .flatMap(o1 -> request(new ReloadProfileRequest()).filter(Optional::isPresent))
                .flatMap(o2 -> loadingState2.observeState().debounce(1000, TimeUnit.MILLISECONDS)
                        .filter(active -> !active).firstElement())
                .map(o3 -> Boolean.TRUE)
                .defaultIfEmpty(Boolean.FALSE);
    }

    protected Single<Result2<Boolean>> observeLoginState() {
        // Without a volume problem, the result comes straight from the second element of
        // getDatabaseFile(); otherwise checkMusicVolume supplies it.
        if (!musicVolumeViewModel.hasVolumeProblem()) {
            return Single.just(musicVolumeViewModel.getDatabaseFile().second);
        }

        return musicVolumeViewModel.checkMusicVolume();
    }

    // Runs doOnCancel when the result carries the CANCELLED status
    protected <T> Single<Result2<T>> withCancelCallback(Single<Result2<T>> d, Runnable doOnCancel) {
        // For example, a click while d runs ends the chain with CANCELLED and runs doOnCancel. A
        // null doOnCancel is allowed and is simply skipped.
        return withLoadingViewClicks(d, Result2.ofStatus(DataStatus.CANCELLED))
                .doOnSuccess(status -> {
                    if (doOnCancel != null && status.hasStatus(DataStatus.CANCELLED)) {
                        doOnCancel.run();
                    }
                });
    }

    // Ends with defaultValue when the loading view is clicked before d completes
    protected <T> Single<Result2<T>> withLoadingViewClicks(Single<Result2<T>> d,
                                                       Result2<T> defaultValue) {
        // ambArray keeps whichever source emits first and disposes the other, so a click cancels
        // d. Only clicks after subscription count, and firstOrError takes a single one.
        return Single.ambArray(
                d,

                getEventBus().observe(LoadingViewClickedEvent.class)
                        .firstOrError()
                        .doOnSuccess(e -> timber.log.Timber.d("handle2() LoadingViewClickedEvent"))
                        .map(new StatusPassThrough(defaultValue)));
    }

    @Override
    public BooleanObservable getLoadingState() {
        return loadingState2;
    }

    public AppPart getSessionSource() {
        return sessionSource;
    }

    @Override
    public CharSequenceObservable getMessageText() {
        return lifecycleTracker;
    }

    protected Single<Optional<String>> observeUsername() {
        return authorizationTokenViewModel.fetchAuthorizationToken()
                .filter(Result2::isSuccess)
                .map(Result2::getData)
                .map(Optional::of)
                .toSingle(Optional.empty());
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }

    public Flowable<Boolean> observeLoggedIn() {
        return loadingState2.observeState();
    }

    public Flowable<Boolean> observeDefaultFlag() {
        return Flowable.just(false);
    }

    /**
     * Lists all eleven components; getComponentList leaves out profileDataLoader, analyticsStore
     * and basePurchaseViewModel.
     */
    protected ActionModel[] getCoreComponents() {
        return new ActionModel[]{
                reportErrorViewModel,
                programMessageManager,
                resourceLoader,
                musicVolumeViewModel,
                invitationCodePresenter,
                authorizationTokenViewModel,
                profileDataLoader,
                analyticsStore,
                baseTariffPresenter,
                basePurchaseViewModel,
                logoutUseCase
        };
    }

    protected List<ActionModel> getComponentList() {
        return Arrays.asList(
                reportErrorViewModel,
                programMessageManager,
                resourceLoader,
                musicVolumeViewModel,
                invitationCodePresenter,
                authorizationTokenViewModel,
                baseTariffPresenter,
                logoutUseCase);
    }

    @Override
    public void onRetryClicked(View button) {
        timber.log.Timber.d("onRetryClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this
                .qualifiedName("Retry." + getCurrentOperation()));

        // Reruns the same operation object, so a retry repeats the failed step instead of
        // restarting the chain.
        executeOperation(getCurrentOperation());
    }

    protected List<ActionModel> getMergedComponents() {
        // Adds profileDataLoader and basePurchaseViewModel to the eight listed components, giving
        // ten; analyticsStore is not among them.
        return ListUtils.merge(getComponentList(), Arrays.asList(profileDataLoader,
                basePurchaseViewModel));
    }

    public ReportErrorViewModel getStorage() {
        return reportErrorViewModel;
    }

    public Single<Boolean> checkContentLimit(DataStatus dataStatus, String message, boolean showMessage) {
        // contains on a one-element array is an equality test on the status code. With showMessage
        // false, both dialog branches are skipped and the plain handler runs without a message.
        if (showMessage && ArrayUtils.contains(dataStatus.getCode(), new Integer[]{DataStatus.CONTENT_LIMIT_REACHED.getCode()})) {
            // handleStatus gets false here because the dialog below shows the status message's
            // actions instead. CONFIRMED opens payment, and the result is true whatever was
            // chosen.
            return ResultUtils.handleStatus(dataStatus, message, false, this)
                    .flatMap(ignore -> request(new ShowConfirmationMessageRequest(null,
                            ResultUtils.convertActions(dataStatus.getMessage(), actions1 -> requestIgnoreResult(new HandleDataWrapperActionRequest(actions1))),
                            MessageAccessor.getMessage(PromptId.ACTION_COMMON_OTHER_PACKAGES),
                            MessageAccessor.getMessage(PromptId.ACTION_OK))))
                    .doOnSuccess(result -> {
                        if (result == ConfirmationResult.CONFIRMED) {
                            requestIgnoreResult(new TrainingPaymentRequest());
                        }
                    })
                    .map(a -> true);

        } else if (showMessage && ArrayUtils.contains(dataStatus.getCode(), new Integer[]{DataStatus.CONTENT_LIMIT_REACHED_TRIAL.getCode()})) {
            // Trial limit: CONFIRMED opens payment, NOT_CONFIRMED sends an invite request of type
            // PAYMENT_REQUIRED, and any other result does neither.
            return ResultUtils.handleStatus(dataStatus, message, false, this)
                    .flatMap(ignore -> request(new ShowConfirmationMessageRequest(null,
                            ResultUtils.convertActions(dataStatus.getMessage(), actions1 -> requestIgnoreResult(new HandleDataWrapperActionRequest(actions1))),
                            MessageAccessor.getMessage(PromptId.ACTION_COMMON_PAY),
                            MessageAccessor.getMessage(PromptId.ACTION_COMMON_INVITE))))
                    .doOnSuccess(result -> {
                        if (result == ConfirmationResult.CONFIRMED) {
                            requestIgnoreResult(new TrainingPaymentRequest());
                        } else if (result == ConfirmationResult.NOT_CONFIRMED) {
                            requestIgnoreResult(new InviteUserRequest(InviteUserRequest.RequestType.PAYMENT_REQUIRED));
                        }
                    })
                    .map(a -> true);

        } else {
            return ResultUtils.handleStatus(dataStatus, message, showMessage, this);
        }
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public abstract Intent createLoginIntent(Context context);

    protected abstract boolean isAnonymousMode();

    protected abstract boolean isPaymentEnabled();

    protected abstract StateType getEndpointConfig();
}
