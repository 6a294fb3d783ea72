/*
 * Abstract host for the registration setup flow of one app part. It keeps that part on
 * ActivePartStack from onCreate to onDestroy and registers action and navigation handlers on the
 * action bus. It also maps the presenter's state stream to the child that the ViewAnimator shows.
 * Subclasses supply the two step fragment classes, the screen name, the next-screen intent and an
 * optional URL. On completion the fragment stores the token and language in preferences, then
 * starts the next activity or a web page and finishes the host activity.
 */
package city.drill.app.general.registration.setup.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.databinding.FragmentCommonRegistrationSetupBinding;
import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;
import city.drill.app.registration.setup.main.event.RegistrationCompletedEvent;
import city.drill.app.registration.setup.existinguser.ExistingUserRequest;
import city.drill.app.registration.setup.main.step.StepType;
import city.drill.app.part.ActivePartStack;
import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.request.HandleDataWrapperActionRequest;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFromHolderFragment;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.general.registration.setup.language.ui.fragment.BaseLanguageToLearnSelectionFragment;
import city.drill.app.general.web.ui.activity.WebActivity;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewModel;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.UrlOpener;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.rx.RxOperators;

import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Hosts the registration setup steps: native language, language to learn, learning unit and login type.
 */
public abstract class BaseRegistrationSetupFragment<MODEL extends RegistrationSetupPresenter> extends CommonFragmentWithViewModel<MODEL> {

    /**
     * Set by RegistrationSetupFragmentInjector; receives the authorization token from
     * RegistrationCompletedEvent.
     */
    @AccessToken
    Preference<String> accessTokenRelay;

    /**
     * Set by RegistrationSetupFragmentInjector; written on both completion paths with the chosen
     * native language.
     */
    @Language
    Preference<String> languageRelay;
    /**
     * Created in the container when the state becomes LANGUAGE_TO_LEARN_SETUP.
     */
    final Class<? extends BaseLanguageToLearnSelectionFragment> languageToLearnFragmentClass;
    /**
     * Created in the content frame when the state becomes LEARNING_UNIT_SETUP.
     */
    final Class<? extends BaseItemSelectionFromHolderFragment> learningUnitFragmentClass;
    AppPart applicationId;
    FragmentCommonRegistrationSetupBinding binding;

    public BaseRegistrationSetupFragment(String tag, AppPart applicationId, Class<? extends BaseLanguageToLearnSelectionFragment> languageToLearnFragmentClass, Class<? extends BaseItemSelectionFromHolderFragment> learningUnitFragmentClass) {
        // Dismissibility and tag are set in the constructor, before any lifecycle callback runs.
        setDismissible(false);
        setDialogTag(tag);

        this.applicationId = applicationId;
        this.languageToLearnFragmentClass = languageToLearnFragmentClass;
        this.learningUnitFragmentClass = learningUnitFragmentClass;
    }

    private void bindViewModel(View view, Bundle savedInstanceState) {
        binding.setViewModel(getViewModel());

        // Shows the part of the layout that belongs to the current step or page state once the fragment is resumed
        addDisposable(getViewModel().getStateObservable().debounce(state -> resumedState().filter(r -> r)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(state -> {
            View target = null;

            if (state instanceof StepType) {
                StepType step = (StepType) state;
                switch (step) {
                    case REGISTRATION:
                        target = binding.toolbarBinding.getRoot();
                        break;
                    case LANGUAGE_TO_LEARN_SETUP:
                        target = binding.container;
                        // Re-entering this state calls showFragmentInContainer again under the tag
                        // LANGUAGE_TO_LEARN.
                        FragmentUtils.showFragmentInContainer(target.getId(), languageToLearnFragmentClass, getChildFragmentManager(), "LANGUAGE_TO_LEARN", null);
                        break;
                    case LEARNING_UNIT_SETUP:
                        target = binding.contentFrame;
                        FragmentUtils.showFragmentInContainer(target.getId(), learningUnitFragmentClass, getChildFragmentManager(), "LEARNING_UNIT", null);
                        break;
                    case NATIVE_LANGUAGE_SETUP:
                        // This step and LOGIN_TYPE only switch the displayed child; no fragment is
                        // inserted for them here.
                        target = binding.footerFrame;
                        break;
                    case LOGIN_TYPE:
                        target = binding.buttonFrame;
                        break;
                }
            } else if (state instanceof PageState) {
                PageState screenState = (PageState) state;
                switch (screenState) {
                    case LOADING:
                        // LOADING and REGISTRATION map to the same toolbar view. REGISTRATION
                        // followed by LOADING therefore yields the same child twice, and
                        // distinctUntilChanged drops the second.
                        target = binding.toolbarBinding.getRoot();
                        break;
                    case RETRY:
                        target = binding.progressBinding.getRoot();
                        break;
                }
            }
            // Other PageState values, unlisted steps and any other type end the stream with this
            // error, after which no later state changes the view.
            if (target == null) {
                throw new IllegalArgumentException("Invalid state specified " + state);
            }
            return target;
        })
                .distinctUntilChanged()
                .doOnNext(child -> timber.log.Timber.d("Top state updated: %s %s", child, Thread.currentThread().getName()))
                .subscribe(child -> binding.viewAnimator.setDisplayedChild(child)));

        // Each emitted error is shown at verbose level with no display text, and the presenter's
        // errors are then cleared.
        addSubscription(getViewModel().closeStoreCompletable().doOnNext(e -> showError(e, null, ErrorLevel.VERBOSE)).subscribe(e -> getViewModel().clearErrors()));

        // The presenter is started only after both subscriptions are in place.
        getViewModel().start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy removes this part only if it is still on top, so parts pushed later are left
        // alone.
        ActivePartStack.push(applicationId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentCommonRegistrationSetupBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivePartStack.removeIfTop(applicationId);
    }

    protected abstract String getScreenName();

    public void showError(Throwable error, CharSequence displayError, ErrorLevel logLevel) {
        // Passes the current view and this fragment to the shared error handler, with null for the
        // extra argument.
        ErrorHandler.handleError(error, displayError, logLevel, null, getView(), this);
    }

    /**
     * The work runs on subscription: store the language, then hand getScreenName() and the
     * activity to UrlOpener. On completion, the close flag and an activity-finish action go to
     * RxOperators.runIfTrue.
     */
    protected Completable saveLanguage(String language, boolean close) {
       return Completable.fromAction(() -> {
               languageRelay.set(language);
               UrlOpener.openUrlPreferChrome(getScreenName(), getActivity());
       })
               .doOnComplete(RxOperators.runIfTrue(close, () -> getActivity().finish()));
    }

    class ActionHandler {

        @ActionMethod
        public Maybe<Boolean> handle(HandleDataWrapperActionRequest action) {
            timber.log.Timber.d("handleActionType: requested %s", action.actionType);
            // fromCallable defers handleAction until subscription and emits true unless it throws.
            return Maybe.fromCallable(() -> {
                ResultUtils.handleAction(action.actionType, getActivity());
                return true;
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(ExistingUserRequest request) {
            // Waits for the first resumed signal, switches to the main thread and saves the native
            // language, then emits true. The deviceRegistered flag becomes the close flag, so the
            // activity finishes only for an already registered device.
            return getActionBus().waitReady(resumedState().filter(r -> r).firstOrError().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMapCompletable(v -> saveLanguage(request.selectedNativeLanguage, request.deviceRegistered)).andThen(Maybe.just(true)));
        }
    }

    class NavigationHandler {

        @RequestMethod
        public void handle(RegistrationCompletedEvent data) {
            // Both preferences are written immediately; only the navigation in openUrl waits for
            // the resumed state.
            accessTokenRelay.set(data.authorizationToken);
            languageRelay.set(data.selectedNativeLanguage);
            // The invited user name is passed as the base URL; with the default resolveUrl it is
            // ignored and the main intent starts.
            openUrl(data.invitedUserName);
        }
    }

    protected final void openUrl(String baseUrl) {
        // Everything inside runs once the fragment is resumed, and both branches finish the host
        // activity.
        runWhenResumed(() -> {
            Intent mainActivityIntent = createIntent();
            String url = resolveUrl(baseUrl);
            // If resolveUrl gives null or an empty string, the next activity starts directly.
            // Otherwise WebActivity opens with the URL and carries the main intent along.
            if (StringUtils.isNullOrEmpty(url)) {
                startActivity(mainActivityIntent);
            } else {
                startActivity(WebActivity.getCallingIntent(url, false, mainActivityIntent, getActivity()));
            }
            getActivity().finish();
        });
    }



    /**
     * Intent for the screen after setup, built anew each time openUrl's deferred block runs.
     */
    protected abstract Intent createIntent();



    /**
     * The default null makes openUrl skip the web page; subclasses map the base URL to a page.
     */
    protected String resolveUrl(String baseUrl) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both handlers are on the bus before superclass setup and before bindViewModel starts the
        // presenter.
        getActionBus().register(new ActionHandler());
        getActionBus().register(new NavigationHandler());

        super.onViewCreated(view, savedInstanceState);
        bindViewModel(view, savedInstanceState);
    }

    @Override
    public boolean handleBackPress() {
        // The back-press result is whatever the presenter's advanceStep returns.
        return getViewModel().advanceStep();
    }
}
