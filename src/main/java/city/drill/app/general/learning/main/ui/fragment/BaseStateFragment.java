/*
 * Answers app-wide requests over the bus: web pages, profile editing, the host activity, tariff
 * choice and user invitations. The instance is retained and registers StateRequestHandler in its
 * constructor, so the handlers exist before any lifecycle call. Most handlers wait until the
 * fragment is resumed, open a dialog by tag and return its first event. Web results then pass
 * through handleWebResult, which can start payment or invitation through getMainRouter.
 */
package city.drill.app.general.learning.main.ui.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.media.session.MediaButtonReceiver;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.tariff.ui.view.presenter.action.SelectTariff;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.bus.ActionMethod;
import city.drill.app.menu.viewmodel.request.EditProfileRequest;
import city.drill.app.training.request.GetAuthorizationTokenRequest;
import city.drill.app.training.request.GetCurrentProfileDataRequest;
import city.drill.app.training.request.InviteUserRequest;
import city.drill.app.training.request.LaunchEnsureRegisteredRequest;
import city.drill.app.training.request.LoadInvitationCodeRequest;
import city.drill.app.training.request.PayRequest;
import city.drill.app.training.request.ReloadProfileRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowWebPageRequest;
import city.drill.app.webresult.WebResult;
import city.drill.app.webresult.WebResultCode;
import city.drill.app.general.profile.ui.fragment.ProfileEditFragment;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.model.ActionModel;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.ui.activity.common.GetActivityRequest;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;
import city.drill.app.util.EmailIntents;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;
import city.drill.app.util.UrlOpener;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Maybe;

/**
 * Subclasses name the invitation message type and the router that carries follow-up requests.
 */
public abstract class BaseStateFragment extends CommonFragment {

    Preference<AppearanceTheme> themeStore;
    @ForApplication
    Context appContext;
    /**
     * Parses a picked learning unit from JSON in fetchLearningUnitWithResolver; getRouter exposes
     * it to subclasses.
     */
    Moshi router;

    /**
     * The fragment is kept across activity recreation and is not dismissed on stop; the handler is
     * registered once, here.
     */
    public BaseStateFragment() {
        setRetainInstance(true);
        setDismissOnStop(false);
        getBus().register(new StateRequestHandler());
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only for a fragment rebuilt from saved state; then, once
        // resumed, the back stack is popped to its root.
        if (savedInstanceState != null) {
            this.runWhenResumed(() -> FragmentUtils.popRootBackStack(getFragmentManager()));
        }
    }

    /**
     * After the superclass disposes, a media button intent is built from appContext and sent; a
     * cancelled intent is only logged, and teardown continues.
     */
    @Override
    public void disposeAll() {
        super.disposeAll();
        try {
            // 1L is the stop action for the media session
            MediaButtonReceiver.buildMediaButtonPendingIntent(appContext, 1L).send();
        } catch (PendingIntent.CanceledException e) {
            timber.log.Timber.e(e);
        }
    }

    class StateRequestHandler {
        /**
         * The result defaults to WebResultCode.NONE with no extra data, and nothing opens before
         * the first resumed true.
         */
        @ActionMethod
        public <T> Maybe<WebResult<T>> handle(ShowWebPageRequest<T> request) {
            return getBus().waitReady(
                    BaseStateFragment.this.resumedState()
                            .filter(b -> b)
                            .firstElement()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .flatMap(b -> {
                                WebResult<T> success = new WebResult<>(WebResultCode.NONE, null);
                                // An external page gives no dialog result. skip(1) ignores the
                                // first value of the new subscription, so the request completes
                                // with NONE at the next resumed true. handleWebResult is not
                                // called on this path.
                                if (request.externally) {
                                    UrlOpener.openUrlPreferChrome(request.url, getActivity());
                                    return BaseStateFragment.this.resumedState().skip(1L).filter(PredicateUtils.identityPredicate()).firstElement().map(resumed -> success);
                                }
                                return showDialogForResultByTag(success, WebFragment.class, "WEB_FRAGMENT", (fragment, emitter) -> {
                                    fragment.setRequestedOrientation(request.activityOrientation);
                                    // A dialog with saved state is handed null instead of the URL,
                                    // so the request URL is not set again.
                                    fragment.runWhenResumed(() ->
                                            fragment.setData(
                                                    fragment.hasSavedState() ? null : request.url,
                                                    request.authenticationRequired
                                            )
                                    );
                                    fragment.bindMaybe(fragment.<WebResult<T>>onDialogEvents().firstElement(), emitter::onSuccess);
                                })
                                        .doOnSuccess(BaseStateFragment.this::handleWebResult);
                            })
            );
        }

        @ActionMethod
        public Maybe<Boolean> handle(EditProfileRequest request) {
            // The profile dialog is wrapped in LaunchEnsureRegisteredRequest with false. Once
            // resumed, it takes its first event as the result and loads the current profile. A
            // true result shows the success message and reloads the profile; a dialog that yields
            // nothing counts as false.
            return getBus().waitReady(
                    BaseStateFragment.this.request(
                            new LaunchEnsureRegisteredRequest<>(
                                    false,
                                    showDialogForResultByTag(false, ProfileEditFragment.class, "PROFILE_EDIT", (fragment, emitter) -> {
                                        fragment.runWhenResumed(() -> {
                                            fragment.bindMaybe(fragment.<Boolean>onDialogEvents().firstElement(), emitter::onSuccess);
                                            bindSingle(BaseStateFragment.this.request(new GetCurrentProfileDataRequest()),
                                                    fragment::showProfile);
                                        });
                                    })
                                            .doOnSuccess(launch -> {
                                                if (launch) {
                                                    getMainRouter().requestIgnoreResult(new ShowNotificationMessageRequest(MessageAccessor.getSpannedMessage(PromptId.ACTION_PROFILE_EDIT_SUCCESS)));
                                                    getMainRouter().requestIgnoreResult(new ReloadProfileRequest());
                                                }
                                            })
                                            .toSingle(false)
                            ))
                            .toMaybe()
            );
        }

        /** The activity the screens run in, for the store's purchase flow; empty once detached. */
        @ActionMethod
        public Maybe<Activity> handle(GetActivityRequest request) {
            return Maybe.fromCallable(BaseStateFragment.this::getActivity);
        }

        /** Opens the tariff list; the picked tariff, or empty when the screen closes without one. */
        @ActionMethod
        public Maybe<Optional<SelectTariff.TariffInfo>> handle(SelectTariff request) {
            return getBus().waitReady(
                    showDialogForResultByTag(Optional.<SelectTariff.TariffInfo>empty(), TariffSelectionFragment.class, "TARIFF_SELECTION", (fragment, emitter) ->
                            fragment.runWhenResumed(() -> {
                                // The tariff screen reads no part of its own.
                                fragment.showTariffs(request.tariffsInfo, null);
                                fragment.bindMaybe(fragment.<SelectTariff.TariffInfo>onDialogEvents().firstElement().map(Optional::of), emitter::onSuccess);
                            }))
            );
        }

        @ActionMethod
        public Maybe<Boolean> handle(InviteUserRequest request) {
            // Fails if resumedState ends without a true value. A missing invitation code ends the
            // chain empty, giving false with no message. Otherwise the profile's learning language
            // selects a message, and the invitation is formatted with getLearningSettings, the
            // code and that message, then sent to email with request code 2. Any returned value
            // maps to true and none to false, and both show the thanks text: the web text for
            // PAYMENT_REQUIRED, the menu text otherwise. An error ends empty, giving false without
            // thanks.
            return getBus().waitReady(BaseStateFragment.this.resumedState()
                    .filter(b -> b)
                    .firstOrError()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(b -> request(new LoadInvitationCodeRequest()))
                    .filter(Optional::isPresent).map(Optional::get)
                    .flatMapSingleElement(code -> request(new GetCurrentProfileDataRequest())
                            .map(profileData -> MessageAccessor.getMessageByKey(StringUtils.toLanguageKey(profileData.learningLanguage)))
                            .map(lessonsTerms -> MessageAccessor.getFormattedMessage(getLearningSettings(), code, lessonsTerms))
                    )
                    .flatMap(invitation -> startActivityAwaitResult(EmailIntents.createEmailIntent(invitation, null), 2)
                            .map(intent -> true)
                            .defaultIfEmpty(false)
                            .onErrorComplete())
                    .doOnSuccess(redeemRequestResult -> getMainRouter().requestIgnoreResult(new ShowNotificationMessageRequest(
                            MessageAccessor.getSpannedMessage(request.requestType == InviteUserRequest.RequestType.PAYMENT_REQUIRED
                                    ? PromptId.ACTION_COMMON_USER_INVITATION_THANKS_WEB
                                    : PromptId.ACTION_COMMON_USER_INVITATION_THANKS_MENU))))
                    .toSingle(false)
                    .toMaybe()
            );
        }

    }

    protected Moshi getRouter() {
        return router;
    }

    /**
     * PAY starts payment and INVITE starts an invitation marked PAYMENT_REQUIRED, both through
     * getMainRouter with results ignored; every other code, NONE included, does nothing.
     */
    protected <T> void handleWebResult(WebResult<T> webResult) {
        switch (webResult.webResultCode) {
            case PAY:
                getMainRouter().requestIgnoreResult(new PayRequest());
                break;
            case INVITE:
                getMainRouter().requestIgnoreResult(new InviteUserRequest(InviteUserRequest.RequestType.PAYMENT_REQUIRED));
                break;
        }
    }

    /**
     * Builds the page URL from the web domain, an access token and the active theme.
     */
    public interface UrlResolver {
        String resolveUrl(String baseUrl, String accessToken, AppearanceTheme activeTheme);
    }

    protected <LEARNING_UNIT extends LearningUnit> Maybe<Optional<LEARNING_UNIT>> fetchLearningUnit(MessageType messageType, Class<LEARNING_UNIT> learningUnitClass) {
        return fetchLearningUnitWithResolver(
                (domain, accessToken, activeTheme) -> MessageAccessor.getFormattedMessage(messageType, domain, accessToken, activeTheme),
                learningUnitClass
        );
    }

    /**
     * No token ends the chain empty, which defaultIfEmpty turns into an empty Optional. With a
     * token, the URL is built from the SETTINGS_WEB_DOMAIN message and the stored theme, and the
     * main router opens it.
     */
    protected <LEARNING_UNIT extends LearningUnit> Maybe<Optional<LEARNING_UNIT>> fetchLearningUnitWithResolver(UrlResolver urlResolver, Class<LEARNING_UNIT> learningUnitClass) {
        return request(new GetAuthorizationTokenRequest())
                .filter(Optional::isPresent).map(Optional::get)
                .flatMapSingleElement(accessToken -> getMainRouter()
                        .request(
                                new ShowWebPageRequest<>(
                                        urlResolver.resolveUrl(MessageAccessor.getMessage(PromptId.SETTINGS_WEB_DOMAIN), accessToken, themeStore.get()),
                                        false,
                                        false
                                )
                        )
                )
                .<Optional<LEARNING_UNIT>>map(web -> {
                    // Only SELECT_LEARNING_UNIT carries a unit: its extraData is cast to String
                    // and parsed with a Moshi adapter for the given class. Any other code yields
                    // empty.
                    if (web.webResultCode == WebResultCode.SELECT_LEARNING_UNIT) {
                        return Optional.of(router.adapter(learningUnitClass).fromJson((String) web.extraData));
                    }
                    return Optional.empty();
                })
                .defaultIfEmpty(Optional.empty());
    }

    protected abstract MessageType getLearningSettings();

    protected abstract ActionModel getMainRouter();
}
