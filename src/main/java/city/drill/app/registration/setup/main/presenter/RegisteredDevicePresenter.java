/*
 * Asks the registration API whether a device is registered and returns the answer as a
 * RegisteredDeviceInfo inside a Result2. Callers use loadDataWaitResult or loadData, which hand a
 * request object to the inherited load(). The stream built in bindActions then calls the service,
 * maps the response and pairs it with its request for the data observer.
 */
package city.drill.app.registration.setup.main.presenter;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.general.registration.setup.main.data.api.RegistrationApiService;
import city.drill.app.general.registration.setup.main.data.api.deviceinfo.RegisteredDeviceInfo;
import city.drill.app.util.ErrorHandler;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import timber.log.Timber;

@RetainedFragmentScope
public class RegisteredDevicePresenter extends ApiBackedViewModel<RegisteredDevicePresenter.GetRegisteredDeviceInformationRequest, RegisteredDeviceInfo> {
    public RegisteredDevicePresenter(ApiRegistry apiRegistry,
                              Moshi schedulers,
                              ErrorHandler errorHandler,
                              @ForApplication Context context) {
        super(apiRegistry, schedulers, errorHandler, context);

        // Subscribed in the constructor so that requests sent by loadData already have a consumer.
        bindActions();
    }

    // Each request asks the API whether the device is registered and pairs the answer with the request.
    private void bindActions() {
        // Unlike the referrer presenter, flatMapSingle here has no concurrency limit, so several
        // requests can be in flight and finish out of order; pairing each result with its request
        // keeps them apart.
        addDisposable(requests()
                .onBackpressureBuffer()
                .flatMapSingle(r -> ((RegistrationApiService) createService(RegistrationApiService.class))
                        .isDeviceRegistered(r.deviceId, r.invitationCode, r.applicationId)
                        .compose(mapApiResult(
                                getContext().getString(Strings.operation_get_registered_device_information),
                                response -> {
                                    // The info is built from the response and then given the
                                    // invitation code from the request, so the stored code is the
                                    // one that was sent.
                                    RegisteredDeviceInfo.Builder builder = new RegisteredDeviceInfo.Builder(response);
                                    builder.setInvitationCode(r.invitationCode);
                                    return builder.build();
                                }
                        ))
                        .map(res -> Pair.of(r, res))
                )
                .subscribe(dataObserver())
        );
    }

    @Override
    public Single<Result2<RegisteredDeviceInfo>> loadData(GetRegisteredDeviceInformationRequest request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_LOADING_DEVICE_REGISTERED_INFORMATION));
    }


    public static class GetRegisteredDeviceInformationRequest {
        /**
         * Package-private fields, read directly by the stream's lambda; the class has no getters.
         */
        final String deviceId;
        final String invitationCode;
        final AppPart applicationId;

        /**
         * No argument is checked; nulls reach the API call unchanged.
         */
        public GetRegisteredDeviceInformationRequest(String deviceId, String invitationCode, AppPart applicationId) {
            this.deviceId = deviceId;
            this.invitationCode = invitationCode;
            this.applicationId = applicationId;
        }

        @Override
        public String toString() {
            return "GetRegisteredDeviceInformationRequest{" +
                    "deviceId='" + deviceId + '\'' +
                    ", invitationCode='" + invitationCode + '\'' +
                    ", applicationId=" + applicationId +
                    '}';
        }
    }


    public Single<Result2<RegisteredDeviceInfo>> loadDataWaitResult(String deviceId, String invitationCode, AppPart applicationId) {
        // Logs the three arguments at debug level and wraps them in a new request; the returned
        // Single is the inherited load() result for it.
        Timber.d("loadDataWaitResult() called with: deviceId = %s; invitationCode = %s; applicationId = %s", deviceId, invitationCode, applicationId);
        return this.loadData(new GetRegisteredDeviceInformationRequest(deviceId, invitationCode, applicationId));
    }
}
