/*
 * Retrofit interface for the write mode's lesson and settings endpoints. Every call returns a
 * Single of Result. With the RxJava2 adapter, network failures and non-2xx responses arrive as
 * Result values rather than Single errors, so callers must check isError() and the response code.
 */
package city.drill.app.write.main.data.api;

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

public interface WriteApiService {

    @GET("mobile/write/getNextLesson")
    Single<Result<WordsNextLesson>> getNextLesson(@Query("courseId") String courseId,
                                              @Query("lessonType") LessonPace lessonPace,
                                              @Query("lessonLength") Integer lessonLength,
                                              @Query("availableTime") Integer availableTime,
                                              @Query("themeNumber") Integer themeNumber);

    /**
     * Sends results as multipart: the lessonData part holds the main body, and each key of the
     * files map becomes the name of an extra part. An empty map sends lessonData only.
     */
    @Multipart
    @POST("mobile/write/saveLessonResults")
    Single<Result<String>> sendLessonResults(@Part("lessonData") RequestBody data, @PartMap Map<String,
            RequestBody> files);

    @GET("mobile/write/learningUnitInfo")
    Single<Result<Course>> learningUnitInfo(@Query("learningUnitId") String learningUnitId);

    @GET("mobile/write/getUserSettings")
    Single<Result<UserLearningSettings>> getLearningModeSettings();

    /**
     * Posts the settings object as the request body, serialized by the Retrofit converter. The raw
     * ResponseBody is returned unparsed.
     */
    @POST("mobile/write/updateUserSettings")
    Single<Result<okhttp3.ResponseBody>> updateLearningModeSettings(@Body UserLearningSettings learningModeSettings);

    @GET("mobile/write/getGlobalSettings")
    Single<Result<LearningSettings>> getGlobalSettings();

}
