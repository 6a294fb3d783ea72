/*
 * Sends profile updates to the API. updateProfileData2 builds an UpdateProfileRequest, and
 * loadLesson submits it through load with the updating-profile prompt. bindActions, run from the
 * constructor, subscribes to the request stream and calls updateProfileData for each request. It
 * then pairs the mapped result with its request for resultConsumer.
 */
package city.drill.app.feature.profile.edit.model;

import android.content.Context;

import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.UpdateProfileRequest;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import io.reactivex.Single;

public class ProfileUpdater extends ApiBackedViewModel<UpdateProfileRequest, Boolean> {

  public ProfileUpdater(ApiRegistry apiRegistry, com.squareup.moshi.Moshi retrofit, KeyedCrypto keyedCrypto,
                        @ForApplication Context context) {
    super(apiRegistry, retrofit, keyedCrypto, context);
    bindActions();
  }

  private void bindActions() {
    // onBackpressureBuffer holds requests that arrive before downstream asks for more.
    // mapApiResult turns any successful response into true.
    addDisposable(requestStream().onBackpressureBuffer().flatMapSingle(request -> createService(ApiService.class)
            .updateProfileData(request)
            .compose(mapApiResult("Update profile data information", ignored -> true))
            .map(result -> Pair.of(request, result))
    ).subscribe(resultConsumer()));
  }

  @Override
  public Single<Result2<Boolean>> loadLesson(UpdateProfileRequest request) {
    return load(request, MessageAccessor.getMessage(PromptId.STATUS_UPDATING_PROFILE));
  }

  public Single<Result2<Boolean>> updateProfileData2(String name, String emailLang) {
    // Only name and language to learn are set on the builder; emailLang fills the language field.
    UpdateProfileRequest.UpdateProfileRequestBuilder requestBuilder = new UpdateProfileRequest.UpdateProfileRequestBuilder();
    requestBuilder.setName(name);
    requestBuilder.setLanguageToLearn(emailLang);
    return loadLesson(requestBuilder.build());
  }
}
