/*
 * Retrofit declaration of the lesson endpoints: fetching a phrase, getting a recognition token,
 * downloading sounds, saving analytics, and loading recognition-alternative dictionaries. Several
 * calls wrap responses in the adapter's Result, which carries either a response or an error
 * instead of failing the stream. Calls return RxJava 1 Observable or RxJava 2 Single, so the
 * Retrofit instance needs call adapters for both.
 */
package city.drill.app.lesson.main.data.api;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.AnalyticsPayload;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.api.model.RecognitionResult2;
import city.drill.app.data.api.model.TokenState;
import city.drill.app.lesson.main.data.api.lesson.PhraseRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import io.reactivex.Single;

/**
 * API endpoints for Lesson
 */
public interface LessonApiService {

	@POST("mobile/getPhrase")
	Observable<Result<PhraseTheme>> getPhrase(@Body final PhraseRequest body);

	@POST("mobile/getGoogleSpeechApiToken")
	Observable<Result<BillingSession>> getRecognitionApiToken(@Body TokenState state);

	@Streaming
	@GET("mobile/loadSound?soundId=HelpSound")
	Single<Response<okhttp3.ResponseBody>> loadThemeHelpSound(@Query("themeId") long themeId,
		@Query("contentType") ContentType contentType,
		@Header("Range") String rangeHeader,
		@Header("If-Unmodified-Since") String lastModifiedHeader);

	@Streaming
	@GET("mobile/loadSound?soundId=ThemePresentationSound")
	Single<Response<okhttp3.ResponseBody>> loadThemePresentationSound(@Query("themeId") long themeId,
		@Header("Range") String rangeHeader,
		@Header("If-Unmodified-Since") String lastModifiedHeader);

	@Streaming
	@GET("mobile/loadSound?soundId=ThemeSound")
	Single<Response<okhttp3.ResponseBody>> loadThemeSound(@Query("themeId") long themeId,
		@Query("contentType") ContentType contentType,
		@Header("Range") String rangeHeader,
		@Header("If-Unmodified-Since") String lastModifiedHeader);

	/**
	 * Unlike the theme sounds, this takes no range or date headers and returns an RxJava 1
	 * Observable.
	 */
	@Streaming
	@GET("mobile/loadSound?soundId=CourseName")
	Observable<Response<okhttp3.ResponseBody>> loadCourseNameSound(@Query("courseId") String courseId);

	@POST("mobile/saveAnalytics")
	Observable<Result<java.lang.String>> saveAnalytics(@Body AnalyticsPayload body);

	/**
	 * The two dictionary calls differ only in the fixed type, GLOBAL or USER, and both filter by
	 * the language pair.
	 */
	@GET("mobile/getRecognitionAlternativesDictionary?type=GLOBAL")
	Observable<Result<List<RecognitionResult2>>> getGlobalRecognitionAlternativesDictionary(
		@Query("foreignLanguage") String foreignLanguage,
		@Query("nativeLanguage") String nativeLanguage);

	@GET("mobile/getRecognitionAlternativesDictionary?type=USER")
	Observable<Result<List<RecognitionResult2>>> getUserRecognitionAlternativesDictionary(
		@Query("foreignLanguage") String foreignLanguage,
		@Query("nativeLanguage") String nativeLanguage);
}
