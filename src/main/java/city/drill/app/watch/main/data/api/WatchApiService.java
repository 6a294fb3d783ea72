/*
 * Declares the watch backend endpoints as a Retrofit interface, and Retrofit generates the
 * implementation at runtime. Every call returns an RxJava Single, so no request is sent until it
 * is subscribed. Most methods wrap the body in Result, which delivers network failures and HTTP
 * errors as values rather than as stream errors.
 */
package city.drill.app.watch.main.data.api;

import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.data.api.model.AnalyticsPayload;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.data.api.lesson.MediaMarkupData;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface WatchApiService {

    @POST("mobile/registerDevice")
    public Single<Result<LanguageToken>> register(@Body RegistrationRequest request);

    /**
     * Multipart upload: the lesson data is sent as a part named lessonData, and each map entry
     * becomes one more part named by its map key.
     */
    @Multipart
    @POST("mobile/watch/saveGlobalLessonResults")
    Single<Result<String>> sendLessonResults(@Part("lessonData") okhttp3.RequestBody dataPart, @PartMap Map<String, okhttp3.RequestBody> parts);

    @POST("mobile/watch/saveAnalytics")
    Single<Result<okhttp3.ResponseBody>> saveAnalytics(@Body AnalyticsPayload payload);


    /**
     * requestNumber is a boxed Long, so passing null leaves that query parameter out of the URL.
     */
    @GET("mobile/watch/getNextLesson")
    Single<Result<NextLessonData>> getNextLesson(@Query("learningUnitId") String id, @Query("userTimeOffset") int userTimeOffset, @Query("timeZoneId") String encodedTimeZoneId, @Query("requestNumber") Long requestNumber);

    @GET("mobile/watch/getNextGlobalLesson")
    Single<Result<GlobalLessonResponse>> getNextGlobalLesson(@Query("userTimeOffset") int userTimeOffset, @Query("timeZoneId") String encodedTimeZoneId);

    @GET("mobile/watch/getGlobalSettings")
    Single<Result<GlobalSettings>> getGlobalSettings();

    @GET("mobile/watch/getMediaMarkup")
    Single<Result<MediaMarkupData>> getMediaMarkup(@Query("learningUnitId") String id, @Query("episodeNumber") int episodeNumber);

    /**
     * Streaming leaves the body unbuffered, so the caller reads it as a stream and must close it.
     * Range and If-Unmodified-Since let a partial download be resumed, and Retrofit omits either
     * header when it is null. The fixed mediaId=Video query is kept alongside the dynamic ones,
     * and a plain Response means I/O failures reach the Single as errors.
     */
    @Streaming
    @GET("mobile/watch/loadMedia?mediaId=Video")
    Single<Response<okhttp3.ResponseBody>> loadThemeVideo(@Query("learningUnitId") String id, @Query("episodeNumber") int episodeNumber, @Query("fileId") String fileId, @Header("Range") String range, @Header("If-Unmodified-Since") String dateTime);
}
