package city.drill.app.auth.ui.viewmodel;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.auth.request.LoginRequest;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.ActivePartStack;
import city.drill.app.part.AppPart;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.data.api.model.DeviceInfo;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForActivity;
import city.drill.app.di.qualifiers.InstallReferrer;
import city.drill.app.util.DeviceId;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;

/**
 * Responsible for performing login requests
 */
public class LoginPresenter extends ApiBackedViewModel<LoginRequest, LanguageToken> {

    public StringObservable emailInput = new StringObservable();
    public StringObservable passwordInput = new StringObservable();
    /**
     * Taken from the active part stack when the object is built; setCredentials can replace it
     * later.
     */
    AppPart loginConfig = ActivePartStack.peek();
    private final Preference<String> installReferrer;
    public BooleanObservable loggedIn = new BooleanObservable(false);

    /**
     * Constructs Login Presenter.
     *
     * @param installReferrerInitializer Install referrer
     * @param android                    Activity context
     */
    public LoginPresenter(@InstallReferrer Preference<String> installReferrerInitializer, ApiRegistry apiServiceFactory, Moshi client, KeyedCrypto storage, @ForActivity Context android) {
        super(apiServiceFactory, client, storage, android);
        this.installReferrer = installReferrerInitializer;
        bindActions();
    }

    /***
     * Looks up IP info for each request, then logs in
     */
    private void bindActions() {
        // Requests run one at a time. A failed IP lookup leaves the request unchanged.
        addDisposable(getRequests()
                .onBackpressureBuffer()
                .flatMapSingle(loginRequest -> ((ApiService) createService(ApiService.class)).getIpInfo()
                        .compose(mapApiResult(getContext().getString(Strings.operation_get_ip_info), PredicateUtils.identity()))
                        .map(ipInfo -> ipInfo.isOk() ? loginRequest.withIpInfo(ipInfo.getData()) : loginRequest)
                        .flatMap(then -> ((ApiService) createService(ApiService.class)).login(then)
                                .compose(mapApiResult(getContext().getString(Strings.operation_login), PredicateUtils.identity())))
                        .map(result -> Pair.of(loginRequest, result)), false, 1)
                .subscribe(getResultObserver()));
    }

    /**
     * Builds and sends the login request
     *
     * @return Login request, delivering LanguageToken result
     */
    public Single<Result2<LanguageToken>> buildLoginRequest() {
        LoginRequest.Builder builder = new LoginRequest.Builder();
        builder.setEmail(passwordInput.getValue());
        builder.setKey(emailInput.getValue());
        builder.setApplicationId(loginConfig);
        // The install referrer is read each time a request is built, not cached.
        builder.setInstallReferrer(installReferrer.get());
        builder.setDeviceId(DeviceId.generateDeviceId(getContext()));
        builder.setDeviceInfo(DeviceInfo.fromContext(getContext()));
        // loggedIn is set by the result: true only when the login succeeded.
        return createRequest(builder.build()).doOnSuccess(result -> loggedIn.setValue(result.isOk()));
    }

    /**
     * Creates request with loading status
     *
     * @param request Login request
     * @return Login request, delivering LanguageToken result
     */
    public Single<Result2<LanguageToken>> createRequest(LoginRequest request) {
        return load(request, MessageAccessor.forPrompt(PromptId.STATUS_LOGGING_IN));
    }

    /**
     * Must run before buildLoginRequest, which reads these observables and the part.
     */
    public void setCredentials(String emailOrPhone, String password, AppPart appPart) {
        emailInput.setValue(emailOrPhone);
        passwordInput.setValue(password);
        loginConfig = appPart;
    }
}
