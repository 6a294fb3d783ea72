/*
 * Declares the HTTP calls the shell makes: device registration, reading the weekly schedule and
 * updating one day of it, fetching the next global lesson, starting and saving a global lesson
 * task, and fetching the next lesson of each kind. Retrofit generates the implementation from
 * these annotations (see ShellApiModule), so each method's annotations alone decide the relative
 * path and whether an argument goes in the query string, a form field, the body or a multipart
 * part. Calls whose reply is not parsed into a model return the raw ResponseBody. Five methods hit
 * the same getNextLesson path and differ only in the parameters they send and the type the reply
 * is parsed into.
 */
package city.drill.app.shell.main.data.api;

import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.schedule.model.WeeklySchedule;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.grammar.main.data.api.extras.GrammarNextLesson;
import city.drill.app.shell.main.data.api.model.ShellGlobalLessonResponse;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;
import city.drill.app.words.main.data.api.model.WordsNextLesson;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the shell. Every call returns a Single of Result, so HTTP and network
 * failures arrive as a Result value instead of as a stream error.
 */
public interface ShellApiService {
	// device registration
	@POST("mobile/registerDevice")
	Single<Result<LanguageToken>> register(@Body RegistrationRequest request);

	// schedule
	@GET("mobile/shell/getWeeklySchedule")
	Single<Result<WeeklySchedule>> getWeeklySchedule();

	/**
	 * The day and tariff level travel as query parameters while the schedule itself is the request
	 * body; a null tariffLevel is left out of the query string, as Retrofit does for any null
	 * query value.
	 */
	@POST("mobile/shell/updateDailySchedule")
	Single<Result<ResponseBody>> updateDailySchedule(
			@Query("dayOfWeek") org.threeten.bp.DayOfWeek dayNumber,
			@Query("tariffLevel") Long tariffLevel,
			@Body DailySchedule task
	);

	// global lesson

	@GET("mobile/shell/getNextGlobalLesson")
	Single<Result<ShellGlobalLessonResponse>> getNextGlobalLesson(
			@Query("userTimeOffset") int timeOffset,
			@Query("timeZoneId") String timeZoneId
	);

	/**
	 * Sent as a form-encoded body, so each argument becomes one name=value pair; the AppPart goes
	 * through Retrofit's string conversion to become the applicationId value.
	 */
	@FormUrlEncoded
	@POST("mobile/shell/startGlobalLessonTask")
	Single<Result<ResponseBody>> startGlobalLessonTask(
			@Field("id") long taskId,
			@Field("lessonNumber") long lessonNumber,
			@Field("deviceId") String deviceId,
			@Field("applicationId") AppPart applicationId
	);

	/**
	 * Mixes both styles: the task identity goes in the query string, the lesson result JSON is one
	 * part named lessonData, and each audio map entry becomes its own part named by its key, so an
	 * empty map sends only the lessonData part.
	 */
	@Multipart
	@POST("mobile/shell/saveGlobalLessonTaskResults")
	Single<Result<ResponseBody>> saveGlobalLessonTaskResults(
			@Query("id") long id,
			@Query("lessonNumber") long lessonNumber,
			@Query("deviceId") String deviceId,
			@Query("applicationId") AppPart applicationId,
			@Part("lessonData") RequestBody lessonDataJson,
			@PartMap Map<String, okhttp3.RequestBody> audio
	);

	// next lessons
	@GET("mobile/shell/getNextLesson")
	Single<Result<WordsNextLesson>> getNextWordsLesson(
			@Query("learningUnitId") String learningUnitId,
			@Query("globalLessonNumber") long globalLessonNumber,
			@Query("taskId") long taskNumber,
			@Query("lessonType") LessonPace speed,
			@Query("lessonLength") Integer lessonLength,
			@Query("availableTime") Integer availableTime,
			@Query("themeNumber") Integer numberOfTheme,
			@Query("applicationId") AppPart applicationId
	);

	/**
	 * Same path as the words, books, write and watch calls; the grammar variant sends
	 * theoreticalLessonNumber where the words call sends themeNumber, and any of its Integer
	 * arguments passed as null are omitted from the request.
	 */
	@GET("mobile/shell/getNextLesson")
	Single<Result<GrammarNextLesson>> getNextGrammarLesson(
			@Query("learningUnitId") String learningUnitId,
			@Query("globalLessonNumber") long globalLessonNumber,
			@Query("taskId") long taskNumber,
			@Query("lessonType") LessonPace isInternalLesson,
			@Query("lessonLength") Integer lessonLength,
			@Query("availableTime") Integer availableTime,
			@Query("theoreticalLessonNumber") Integer theoreticalLessonNumber,
			@Query("applicationId") AppPart applicationId
	);

	// book
	@GET("mobile/shell/getNextLesson")
	Single<Result<ReadingSettings>> getNextBooksLesson(
			@Query("learningUnitId") String learningId,
			@Query("globalLessonNumber") long globalLessonNumber,
			@Query("taskId") long taskNumber,
			@Query("userTimeOffset") int timeOffset,
			@Query("timeZoneId") String timeZoneId,
			@Query("requestNumber") Long numberOfTextPagesRead,
			@Query("applicationId") AppPart applicationId
	);

	// write
	@GET("mobile/shell/getNextLesson")
	Single<Result<WordsNextLesson>> getNextWriteLesson(
			@Query("learningUnitId") String learningUnitId,
			@Query("globalLessonNumber") long globalLessonNumber,
			@Query("taskId") long taskNumber,
			@Query("lessonType") LessonPace speed,
			@Query("lessonLength") Integer lessonLength,
			@Query("availableTime") Integer availableTime,
			@Query("themeNumber") Integer numberOfTheme,
			@Query("applicationId") AppPart applicationId
	);

	// watch
	@GET("mobile/shell/getNextLesson")
	Single<Result<NextLessonData>> getNextWatchLesson(
			@Query("learningUnitId") String learningUnitId,
			@Query("globalLessonNumber") long globalLessonNumber,
			@Query("taskId") long taskNumber,
			@Query("userTimeOffset") int timeOffset,
			@Query("timeZoneId") String timeZoneId,
			@Query("requestNumber") Long numberOfTextPagesRead,
			@Query("applicationId") AppPart applicationId
	);
}
