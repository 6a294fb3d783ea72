/*
 * Supplies the HTTP call that posts lesson results, as a subclass of BaseLessonResultsSender. The
 * constructor passes the lesson loader, the ResultsSender, the registry, the Moshi instance, the
 * KeyedCrypto and the Context unchanged to the superclass. The superclass builds the request body
 * and the map of named parts, then calls postResultsRequest with them.
 */
package city.drill.app.lesson.results;

import android.content.Context;

import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;

public class LessonResultsSender extends BaseLessonResultsSender {
    public LessonResultsSender(LessonManagerLoader<Course, TimedCourse> resultRepository, ResultsSender<GlobalLessonResults> resultApi, ApiRegistry appRegistry, Moshi retrofit, KeyedCrypto errorHandler, @ForApplication Context context) {
        super(resultRepository, resultApi, appRegistry, retrofit, errorHandler, context);
    }

    @Override
    protected Single<Result<String>> postResultsRequest(RequestBody request, Map<String, RequestBody> params) {
        // Returns the Retrofit Single without subscribing, so nothing goes over the network until
        // the caller subscribes. The response body is read as a String.
        return createService(GrammarApiService.class).sendLessonResults(request, params);
    }
}
