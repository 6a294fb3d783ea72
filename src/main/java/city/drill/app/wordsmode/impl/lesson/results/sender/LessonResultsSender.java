/*
 * Posts the results of a finished lesson to the words API. BaseLessonResultsSender receives the
 * lesson manager loader, the results holder and the API and serialization helpers. This subclass
 * only names the endpoint that receives the prepared request body and named parts.
 */
package city.drill.app.wordsmode.impl.lesson.results.sender;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.words.main.data.api.WordsApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;

public class LessonResultsSender extends BaseLessonResultsSender {

    public LessonResultsSender(LessonManagerLoader<Course, TimedCourse> managerLoader,
                               ResultsSender<GlobalLessonResults> resultsHolder,
                               ApiRegistry apiRegistry,
                               Moshi gson, KeyedCrypto crypto,
                               @ForApplication Context context) {
        super(managerLoader, resultsHolder, apiRegistry, gson, crypto, context);
    }

    @Override
    protected Single<Result<String>> postResultsRequest(RequestBody data, Map<String, RequestBody> map) {
        // The body and the map of named part bodies are passed through unchanged. Because the
        // response comes back wrapped in a Retrofit Result, HTTP and network failures arrive as
        // values rather than as stream errors.
        return createService(WordsApiService.class).sendLessonResults(data, map);
    }
}
