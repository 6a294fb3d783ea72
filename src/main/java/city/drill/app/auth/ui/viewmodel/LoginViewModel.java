/*
 * Coordinates login and logout for the screen. A LoginPresenter and a LogoutUseCase are added as
 * children with their loading states and errors merged, and keepLoggedIn tracks whether the stored
 * access token is non-empty. Click handlers log an analytics event and run the login or logout
 * chain through execute, while onLoginResult loads credentials into the presenter before choosing
 * what to run.
 */
package city.drill.app.auth.ui.viewmodel;

import android.os.Bundle;
import android.view.View;

import city.drill.app.auth.event.KeepLoginEvent;
import city.drill.app.auth.event.LoginCompletedEvent;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.part.AppPart;
import city.drill.app.operation.ModelProvider;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.model.RootModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Completable;

import timber.log.Timber;

public class LoginViewModel extends RootModel implements ModelProvider {

    public BooleanObservable keepLoggedIn = new BooleanObservable(false);
    public LoginPresenter loginPresenter;
    public LogoutUseCase logoutPresenter;
    private Preference<String> accessToken;

    public LoginViewModel(LoginPresenter loginPresenter, LogoutUseCase logoutPresenter, @AccessToken Preference<String> accessToken) {
        this.loginPresenter = loginPresenter;
        this.logoutPresenter = logoutPresenter;
        this.accessToken = accessToken;
        bindActions();
    }

    /***
     * Binds child models and the access token state
     */
    private void bindActions() {
        addChild(loginPresenter);
        addChild(logoutPresenter);
        mergeLoadingStateAll();
        mergeErrors();
        // keepLoggedIn becomes true whenever the stored token is non-empty and false when it is
        // empty, so a token of "abc" shows as kept logged in; onLoginResult also writes this
        // field, and whichever write comes later wins.
        addDisposable(accessToken.asObservable()
                .doOnNext(ignored -> Timber.d("Access token updated"))
                .map(PredicateUtils.negate(StringUtils::isEmpty))
                .subscribe(keepLoggedIn.asConsumer()));
    }

    @Override
    public BooleanObservable getLoadingState() {
        return loadingState2;
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }

    /***
     * Performs login
     * @return Login, posting LoginCompletedEvent on success
     */
    Completable loginObservable() {
        // The presenter's own doOnSuccess, which sets loggedIn, runs before this one.
        // ignoreElement turns the login into a Completable, so callers see completion or an error
        // but not the result.
        return loginPresenter.buildLoginRequest().doOnSuccess(result -> {
            if (result.isOk()) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "registered");
                Analytics.trackEvent("login", null, bundle);
                Analytics.setUserProperty("registered", String.valueOf(true));
                // getData() is read only inside the isOk branch; its token and language are what
                // the event carries.
                postEvent(new LoginCompletedEvent(result.getData().token, result.getData().language));
            } else {
                // A failed login is passed on as its error message and status, and no completion
                // event is posted.
                requestIgnoreResult(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()));
            }
        }).ignoreElement();
    }

    /***
     * Performs logout
     * @return Logout
     */
    Completable logoutObservable() {
        return logoutPresenter.logout();
    }

    /**
     * React to click "Keep Login"
     * Raises Event KeepLoginEvent
     *
     * @param view View
     */
    public void onKeepLoginClick(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Login.KeepLogin");
        postEvent(new KeepLoginEvent());
    }


    /**
     * React to click "Login"
     *
     * @param view View
     */
    public void onLoginClick(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Login.Login");
        execute(loginObservable());
    }

    /**
     * React to click "Logout"
     *
     * @param view View
     */
    public void onLogoutClick(final View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Logout.Logout");
        execute(logoutObservable());
    }

    /**
     * Chooses by the two flags: with ignoreAccessToken true, keepLoggedIn true logs out and then
     * logs in, and false only logs in; with ignoreAccessToken false, keepLoggedIn false logs in
     * and true runs nothing. The keepLoggedIn parameter shadows the field, so the field is written
     * through this.
     */
    public void onLoginResult(String email, String secure, AppPart appConfig, boolean keepLoggedIn, boolean ignoreAccessToken) {
        loginPresenter.setCredentials(email, secure, appConfig);
        this.keepLoggedIn.setValue(keepLoggedIn);
        if (ignoreAccessToken) {
            execute((keepLoggedIn ? logoutObservable() : Completable.complete()).andThen(loginObservable()));
        } else {
            if (!keepLoggedIn) {
                execute(loginObservable());
            }
        }
    }

}
