/*
 * Watch-specific registration interactor: it overrides the base request hook to send the
 * registration through WatchApiService. The request is tagged with the watch application id before
 * it is sent.
 */
package city.drill.app.watch.registration;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.part.AppPart;
import city.drill.app.registration.RegistrationInteractor;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.WatchApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class RegistrationManager extends RegistrationInteractor {
    public RegistrationManager(ApiRegistry apiService, Moshi gson, KeyedCrypto keyedCrypto, @ForApplication Context appContext) {
        super(apiService, gson, keyedCrypto, appContext);
    }

    @Override
    protected Single<Result<LanguageToken>> requestIpInfo(RegistrationRequest request) {
        // A service instance is obtained from the base class's createService on every call.
        WatchApiService apiService = createService(WatchApiService.class);
        // withApplicationId marks the request as coming from AppPart.WATCH; the returned request
        // is what gets sent.
        return apiService.register(request.withApplicationId(AppPart.WATCH));
    }
}
