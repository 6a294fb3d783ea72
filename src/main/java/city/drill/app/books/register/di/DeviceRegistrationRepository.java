/*
 * Sends device registration requests to the books API. It is a RegistrationInteractor whose
 * constructor passes the registry, Moshi, crypto and application context straight up. Its one
 * override sends the request through BooksApiService.register and returns the language token
 * wrapped in a Retrofit Result.
 */
package city.drill.app.books.register.di;

import android.content.Context;

import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.registration.RegistrationInteractor;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class DeviceRegistrationRepository extends RegistrationInteractor {

    public DeviceRegistrationRepository(ApiRegistry fragmentProvider, Moshi yProvider, KeyedCrypto keyedCryptoProvider, @ForApplication Context context) {
        super(fragmentProvider, yProvider, keyedCryptoProvider, context);
    }

    @Override
    protected Single<Result<LanguageToken>> requestIpInfo(RegistrationRequest registrationRequest) {
        BooksApiService service = createService(BooksApiService.class);
        // The request is passed through withApplicationId(AppPart.LISTEN), and the returned
        // request is what gets sent. With the Retrofit Result wrapper, HTTP and network failures
        // reach the caller as Result values.
        return service.register(registrationRequest.withApplicationId(AppPart.LISTEN));
    }
}
