/*
 * Sends the results of a finished write lesson to the server. BaseLessonResultsSender holds the
 * loader, the sender and the API helpers. This subclass supplies only the upload call, which takes
 * a results body plus a map of further request bodies.
 */
package city.drill.app.write.send;

import android.content.Context;

import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.write.main.data.api.WriteApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;

public class SendResultsPresenter extends BaseLessonResultsSender {

    /**
     * Every argument goes unchanged to the parent constructor, and no fields are kept here.
     */
    public SendResultsPresenter(
        final LessonManagerLoader<Course, TimedCourse> lessonLoader,
        final ResultsSender<GlobalLessonResults> resultsSender,
        final ApiRegistry apiRegistry,
        final Moshi alternativesContainer,
        final KeyedCrypto keyedCrypto,
        @ForApplication final Context appContext
    ) {
        super(lessonLoader, resultsSender, apiRegistry, alternativesContainer, keyedCrypto, appContext);
    }

    @Override
    protected Single<Result<String>> postResultsRequest(
        final RequestBody resultsBody,
        final Map<String, RequestBody> progressData
    ) {
        // Both the body and the map are passed on unchanged. The Single yields a Result wrapping
        // the String response, so HTTP and network failures come back as values, not as stream
        // errors.
        return createService(WriteApiService.class).sendLessonResults(
            resultsBody, progressData
        );

    }
}
