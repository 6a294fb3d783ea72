/*
 * Declares the HTTP endpoints the books feature calls: device registration, learned and unlearned
 * word dictionaries, audio streaming, lesson scheduling and results, book markup, global settings
 * and analytics. Each call returns an RxJava Single, and nothing is sent until that Single is
 * subscribed.
 */
package city.drill.app.books.main.data.api;

import city.drill.app.books.main.data.api.content.BookMediaMarkup;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.AnalyticsPayload;
import city.drill.app.data.api.model.LanguageToken;

import io.reactivex.Single;

import java.util.List;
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

/**
 * Retrofit endpoints for books; each call returns Single, and Result wraps both HTTP errors and
 * network failures instead of raising them.
 */
public interface BooksApiService {

    /**
     * Registers the device and returns a LanguageToken.
     */
    @POST("mobile/registerDevice")
    Single<Result<LanguageToken>> register(@Body RegistrationRequest body);

    /**
     * All four dictionary updates take the same shape. The foreign and native language go in the
     * query string, and the word list is sent as the request body.
     */
    @POST("mobile/listen/addUnlearnedWordsToDictionary")
    Single<Result<String>> addUnlearnedWordsToDictionary(@Query("foreignLanguage") String language,
                                                     @Query("nativeLanguage") String nativeLanguage,
                                                     @Body List<String> body);

    @POST("mobile/listen/addLearnedWordsToDictionary")
    Single<Result<String>> addLearnedWordsToDictionary(@Query("foreignLanguage") String language,
                                                   @Query("nativeLanguage") String nativeLanguage,
                                                   @Body List<String> body);

    @POST("mobile/listen/removeLearnedWordsFromDictionary")
    Single<Result<String>> removeLearnedWordsFromDictionary(@Query("foreignLanguage") String language,
                                                        @Query("nativeLanguage") String nativeLanguage,
                                                        @Body List<String> body);

    @POST("mobile/listen/removeUnlearnedWordsFromDictionary")
    Single<Result<String>> removeUnlearnedWordsFromDictionary(@Query("foreignLanguage") String language,
                                                          @Query("nativeLanguage") String nativeLanguage,
                                                          @Body List<String> body);

    @Streaming
    @GET("mobile/listen/loadMedia?mediaId=Audio")
    Single<Response<okhttp3.ResponseBody>> loadThemeAudio(@Query("learningUnitId") String learningUnitId,
                                              @Query("episodeNumber") int episodeNumber,
                                              @Query("chapterNumber") int chapterNumber,
                                              @Query("contentType") ContentType contentType,
                                              @Header("Range") String range,
                                              @Header("If-Unmodified-Since") String ifUnmodifiedSince);

    /**
     * Fetches one of the two word dictionaries for a language pair. The unlearned variant follows
     * below.
     */
    @GET("mobile/listen/getLearnedWordsDictionary")
    Single<Result<List<String>>> getLearnedWordsDictionary(@Query("foreignLanguage") String language,
                                                       @Query("nativeLanguage") String nativeLanguage);

    @GET("mobile/listen/getUnlearnedWordsDictionary")
    Single<Result<List<String>>> getUnlearnedWordsDictionary(@Query("foreignLanguage") String language,
                                                         @Query("nativeLanguage") String nativeLanguage);

    /**
     * Multipart upload: lessonData carries the metadata. Each key in the recordings map becomes
     * the name of its own part.
     */
    @Multipart
    @POST("mobile/listen/saveGlobalLessonResults")
    Single<Result<String>> sendLessonResults(@Part("lessonData") okhttp3.RequestBody chunkMetaData, @PartMap Map<String, okhttp3.RequestBody> recordings);

    /**
     * userTimeOffset is an int and is always sent. Retrofit drops requestNumber from the query
     * when it is null.
     */
    @GET("mobile/listen/getNextLesson")
    Single<Result<ReadingSettings>> getNextLesson(@Query("learningUnitId") String learningUnitId,
                                              @Query(value = "userTimeOffset") int timeOffset,
                                              @Query(value = "timeZoneId") String timeZoneId,
                                              @Query("requestNumber") Long requestNumber);

    /**
     * Same timing parameters as getNextLesson, but without a learning unit or request number.
     */
    @GET("mobile/listen/getNextGlobalLesson")
    Single<Result<GlobalLessonResponse>> getNextGlobalLesson(@Query(value = "userTimeOffset") int timeOffset,
                                                         @Query(value = "timeZoneId") String timeZoneId);

    /**
     * Fetches markup and audio chunk data for one episode of a learning unit.
     */
    @GET("mobile/listen/getBookMarkup")
    Single<Result<BookMediaMarkup>> getBookMarkup(@Query("learningUnitId") String learningUnitId,
                                              @Query("episodeNumber") int episodeNumber);

    @GET("mobile/listen/getGlobalSettings")
    Single<Result<BookSettings>> getGlobalSettings();

    /**
     * The response body is returned unparsed.
     */
    @POST("mobile/listen/saveAnalytics")
    Single<Result<okhttp3.ResponseBody>> saveAnalytics(@Body AnalyticsPayload payload);

}
