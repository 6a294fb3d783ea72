/*
 * Fetches an authorization token from the API service. The constructor binds a pipeline that turns
 * each item from getRequests() into a getAuthorizationToken call, normalizes the returned token,
 * pairs it with its request and passes the pair to getResultObserver(). The public methods start a
 * load through the inherited load method with a placeholder request object.
 */
package city.drill.app.auth.ui.viewmodel;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

@RetainedFragmentScope
public class AuthorizationTokenViewModel extends ApiBackedViewModel<Object, String> {
    public AuthorizationTokenViewModel(ApiRegistry repository, Moshi apiService, KeyedCrypto scheduler, @ForApplication Context context) {
        super(repository, apiService, scheduler, context);
        bindActions();
    }

    private void bindActions() {
        // flatMapSingle is given no concurrency limit here, so several token requests can be in
        // flight at once; the buffer holds requests that arrive faster than they are consumed.
        addDisposable(getRequests().onBackpressureBuffer()
                .flatMapSingle(req -> ((ApiService) createService(ApiService.class))
                        .getAuthorizationToken()
                        .compose(mapApiResult("Get authorization token", result -> StringUtils.normalize(result.token)))
                        .map(result -> Pair.of(req, result)))
                .subscribe(getResultObserver()));
    }

    public Single<Result2<String>> createRequest(Object request) {
        return load(request, MessageAccessor.forPrompt(PromptId.STATUS_LOADING_AUTHORIZATION_TOKEN));
    }

    public Single<Result2<String>> fetchAuthorizationToken() {
        return createRequest(new Object());
    }

    // ---- The name the lesson presenter uses for the members above. ----

    /** Loads the authorization token. */
    public io.reactivex.Single<Result2<String>> loadToken() {
        // Unlike fetchAuthorizationToken, this passes null instead of the loading-token prompt.
        return load(new Object(), null);
    }
}
