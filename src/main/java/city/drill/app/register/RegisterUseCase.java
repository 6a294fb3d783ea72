/*
 * Registration interactor whose request step sends the RegistrationRequest, tagged with
 * application id AppPart.WORDS, to the register endpoint. The rest of the flow is inherited from
 * RegistrationInteractor.
 */
package city.drill.app.register;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.part.AppPart;
import city.drill.app.registration.RegistrationInteractor;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class RegisterUseCase extends RegistrationInteractor {
  public RegisterUseCase(ApiRegistry app, Moshi schedulers, KeyedCrypto errorHandler,
      @ForApplication Context context) {
    super(app, schedulers, errorHandler, context);
  }

  @Override
  protected Single<Result<LanguageToken>> requestIpInfo(RegistrationRequest request) {
    // The rxjava2 Result wrapper carries HTTP error responses and network IO failures as values
    // rather than as errors of the Single.
    return createService(ApiService.class).register(request.withApplicationId(AppPart.WORDS));
  }
}
