/*
 * Declares the Retrofit endpoints for registration and login, tokens, profile, languages,
 * translation, lesson resources, sound downloads, invitation codes, error reports and an IP
 * lookup. Relative paths resolve against the Retrofit base URL, while getIpInfo names an absolute
 * one. Calls return either an RxJava 2 Single of the rxjava2 adapter's Result or an RxJava 1
 * Observable of the rxjava adapter's Result or Response.
 */
package city.drill.app.data.api;

import city.drill.app.auth.request.LoginRequest;
import city.drill.app.data.api.ipinfo.IpInfo;
import city.drill.app.data.api.model.AuthToken;
import city.drill.app.data.api.model.LanguageCode;
import city.drill.app.data.api.model.LanguageText;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.model.LocalizedTranslation;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.data.api.model.UpdateProfileRequest;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.forms.initial.data.InitialFormData;
import city.drill.app.registration.model.RegistrationRequest;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {
    /** The ip lookup's own address; ApiConfig.ipLookup points it at the "ip_lookup_url" setting when set. */
    String IP_LOOKUP_URL = "https://ipapi.co/json";

    /**
     * register and login post different body types to the same path and both expect a
     * LanguageToken back.
     */
    @POST("mobile/registerDevice")
    Single<retrofit2.adapter.rxjava2.Result<LanguageToken>> register(@Body RegistrationRequest request);

    @POST("mobile/registerDevice")
    Single<retrofit2.adapter.rxjava2.Result<LanguageToken>> login(@Body LoginRequest loginRequest);

    /**
     * A Result-wrapped call reports a transport failure as a Result with isError() true instead of
     * signalling onError, which is why callers test isError() before reading response().
     */
    @GET("mobile/authorizationToken")
    Single<retrofit2.adapter.rxjava2.Result<AuthToken>> getAuthorizationToken();

    @GET("mobile/getProfile")
    Single<retrofit2.adapter.rxjava2.Result<ProfileData>> getProfileData();

    @POST("mobile/updateProfile")
    Single<retrofit2.adapter.rxjava2.Result<okhttp3.ResponseBody>> updateProfileData(@Body UpdateProfileRequest updateProfileRequest);

    @GET("mobile/languages")
    Single<retrofit2.adapter.rxjava2.Result<List<LearningSettings>>> getLanguagesData();

    /**
     * This group of calls returns the RxJava 1 Result through Observable, while the calls above use the
     * RxJava 2 adapter; both call adapter factories must stay registered.
     */
    @POST("mobile/translateText")
    Observable<Result<String>> translate(@Body TranslationRequest translationRequest);

    @POST("mobile/explain")
    Observable<Result<LocalizedTranslation>> explain(@Body LanguageText languageText);

    @GET("mobile/getInitialFormsDictionary")
    Observable<Result<List<InitialFormData>>> getInitialFormsDictionary(@Query("courseId") String courseId, @Query("language") String language);

    @GET("mobile/loadResources")
    Observable<Result<LessonContent>> loadResources(@Query("language") String language);

    @Streaming
    @GET("mobile/loadSound?soundId=messagesList")
    Observable<Response<okhttp3.ResponseBody>> loadMessagesSound(@Query("language") String language);

    /**
     * soundId is fixed in each path and Retrofit appends language after it, so
     * loadSignalsSound("en") requests mobile/loadSound?soundId=signalsList&language=en.
     */
    @Streaming
    @GET("mobile/loadSound?soundId=signalsList")
    Observable<Response<okhttp3.ResponseBody>> loadSignalsSound(@Query("language") String language);

    @Streaming
    @GET("mobile/loadSound?soundId=relatedMessages")
    Observable<Response<okhttp3.ResponseBody>> loadRelatedMessagesSound(@Query("language") String language);

    @Streaming
    @GET("mobile/loadSound?soundId=tutorialHints")
    Observable<Response<okhttp3.ResponseBody>> loadTutorialHintsSound(@Query("language") String language);

    /**
     * word, from and to go out as query parameters; Retrofit leaves a null argument out of the
     * URL.
     */
    @GET("mobile/translateWord")
    Single<retrofit2.adapter.rxjava2.Result<List<TranslationResponse>>> translateAdvanced(@Query("word") String text, @Query("from") String language, @Query("to") String targetLanguage);

    @GET("mobile/invitationCode")
    Single<retrofit2.adapter.rxjava2.Result<LanguageCode>> getInvitationCode();

    /**
     * Every multipart field is sent as a RequestBody body; each attachment map key becomes its part name.
     */
    @Multipart
    @POST("mobile/appErrorReport")
    Observable<Result<String>> reportError(
            @Part("reportData") RequestBody reportData,
            @Part("description") RequestBody description,
            @Part("type") RequestBody type,
            @PartMap Map<String, RequestBody> attachmentsMap);

    @GET(IP_LOOKUP_URL)
    Single<retrofit2.adapter.rxjava2.Result<IpInfo>> getIpInfo();
}
