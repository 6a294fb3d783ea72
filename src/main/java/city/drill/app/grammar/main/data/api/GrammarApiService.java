/*
 * Declares the grammar HTTP endpoints: reading global and user learning settings, saving user
 * settings, fetching the next lesson, unit info and lesson media, and uploading lesson results.
 * Calls wrapped in Result deliver network failures as values instead of errors. The two media
 * calls return the raw Response, so headers and status codes reach the caller.
 */
package city.drill.app.grammar.main.data.api;

import city.drill.app.lesson.model.LessonPace;
import city.drill.app.grammar.main.data.api.extras.GrammarNextLesson;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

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
 * Retrofit endpoint set for the grammar part; every call returns a Single that wraps the result or the
 * raw response.
 */
public interface GrammarApiService {
    @GET("mobile/grammar/getGlobalSettings")
    Single<Result<LearningSettings>> getGlobalSettings();

    @GET("mobile/grammar/getUserSettings")
    Single<Result<UserLearningSettings>> getLearningModeSettings();

    /**
     * The reply body is left unparsed.
     */
    @POST("mobile/grammar/updateUserSettings")
    Single<Result<okhttp3.ResponseBody>> updateLearningModeSettings(@Body UserLearningSettings settings);


    /**
     * Any query argument passed as null is left out of the URL.
     */
    @GET("mobile/grammar/getNextLesson")
    Single<Result<GrammarNextLesson>> getNextLesson(@Query("courseId") String courseId,
                                                @Query("lessonType") LessonPace pace,
                                                @Query("lessonLength") Integer lessonLength,
                                                @Query("availableTime") Integer availableTime,
                                                @Query("theoreticalLessonNumber") Integer theoreticalLessonNumber);

    @GET("mobile/grammar/loadMedia?mediaId=Image")
    @Streaming
    Single<Response<okhttp3.ResponseBody>> loadLessonImage(@Query("learningUnitId") String learningUnitId,
                                       @Query("fileId") String mediaItemId,
                                       @Header("Range") String rangeHeader,
                                       @Header("If-Unmodified-Since") String lastModifiedHeader);

    /**
     * Same as loadLessonImage except that the fixed mediaId is Video.
     */
    @GET("mobile/grammar/loadMedia?mediaId=Video")
    @Streaming
    Single<Response<okhttp3.ResponseBody>> loadLessonVideo(@Query("learningUnitId") String learningUnitId,
                                       @Query("fileId") String mediaItemId,
                                       @Header("Range") String rangeHeader,
                                       @Header("If-Unmodified-Since") String lastModifiedHeader);

    @GET("mobile/grammar/learningUnitInfo")
    Single<Result<Course>> learningUnitInfo(@Query("learningUnitId") String learningUnitId);

    /**
     * Sends a multipart request with lessonData as one named part and each media map entry as a
     * further part named by its key.
     */
    @Multipart
    @POST("mobile/grammar/saveLessonResults")
    Single<Result<String>> sendLessonResults(@Part("lessonData") RequestBody lessonData, @PartMap Map<String, RequestBody> media);
}
