/*
 * Retrofit interface for the words learning endpoints. It reads user and global learning settings,
 * updates user settings, fetches the next lesson, uploads lesson results with attached files and
 * reads a learning unit's course info. Every call returns a Single of Result, so HTTP and network
 * failures arrive inside the Result rather than as an error on the Single.
 */
package city.drill.app.words.main.data.api;

import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.words.main.data.api.model.WordsNextLesson;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit leaves null query values out of the URL, so null Integer arguments to getNextLesson
 * send only the limits actually given. In sendLessonResults, each PartMap key becomes the name of
 * its multipart part.
 */
public interface WordsApiService {

    /**
     * Retrieves User Settings
     */
    @GET("mobile/words/getUserSettings")
    Single<Result<UserLearningSettings>> getLearningModeSettings();

    /**
     * Retrieves Global Settings
     */
    @GET("mobile/words/getGlobalSettings")
    Single<Result<LearningSettings>> getGlobalSettings();

    /**
     * Posts the settings as the JSON body and exposes only the raw response body, leaving any
     * parsing to the caller.
     */
    @POST("mobile/words/updateUserSettings")
    Single<Result<okhttp3.ResponseBody>> updateLearningModeSettings(@Body UserLearningSettings userLearningSettings);

    /**
     * Retrieves Words Next Lesson
     */
    @GET("mobile/words/getNextLesson")
    Single<Result<WordsNextLesson>> getNextLesson(
            @Query("courseId") String wordsUnitId,
            @Query("lessonType") LessonPace lessonPace,
            @Query("lessonLength") Integer lessonLength,
            @Query("availableTime") Integer availableTime,
            @Query("themeNumber") Integer themeNumber
    );

    /**
     * Sends Lesson Results
     */
    @Multipart
    @POST("mobile/words/saveLessonResults")
    Single<Result<String>> sendLessonResults(
            @Part("lessonData") RequestBody lessonRecord,
            @PartMap Map<String, RequestBody> files
    );

    /**
     * Sends the unit id as the learningUnitId query parameter and parses the reply as a Course.
     */
    @GET("mobile/words/learningUnitInfo")
    Single<Result<Course>> learningUnitInfo(@Query("learningUnitId") String learningUnitId);
}
