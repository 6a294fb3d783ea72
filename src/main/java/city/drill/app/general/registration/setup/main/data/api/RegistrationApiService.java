/*
 * Declares the registration check: a GET to mobile/isDeviceRegistered with device id, invitation
 * code and application id as query parameters. It returns one Result that wraps the parsed
 * RegisteredDeviceInfo.
 */
package city.drill.app.general.registration.setup.main.data.api;

import io.reactivex.Single;

import city.drill.app.part.AppPart;
import city.drill.app.general.registration.setup.main.data.api.deviceinfo.RegisteredDeviceInfo;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RegistrationApiService {
    @GET("mobile/isDeviceRegistered")
    Single<Result<RegisteredDeviceInfo>> isDeviceRegistered(@Query("deviceId") String deviceID, @Query("invitationCode") String invitationCode, @Query("applicationId") AppPart applicationId);
}
