/*
 * Registration interactor for the shell app part. It overrides the request hook so that
 * registration is sent through ShellApiService, with the application id set to AppPart.SHELL on
 * the request.
 */
package city.drill.app.shellapp.registration.data.api.repository;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.registration.RegistrationInteractor;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class ShellRegistrationRepository extends RegistrationInteractor {

    public ShellRegistrationRepository(ApiRegistry serviceRegistry, Moshi scheduler, KeyedCrypto crypto, @ForApplication Context context) {
        super(serviceRegistry, scheduler, crypto, context);
    }

    @Override
    protected Single<Result<LanguageToken>> requestIpInfo(RegistrationRequest registrationRequest) {
        // The request is passed through withApplicationId(AppPart.SHELL) before it is sent. The
        // reply is a LanguageToken wrapped in a Retrofit Result, and the Single stays cold until
        // the base subscribes.
        return ((ShellApiService) createService(ShellApiService.class)).register(registrationRequest.withApplicationId(AppPart.SHELL));
    }
}
