/*
 * Supplies a ResultsSender whose isRecognitionReady always reports success, while its
 * postAnalytics and postResults throw UnsupportedOperationException on any call. A caller awaiting
 * isRecognitionReady gets a success wrapping true without any request.
 */
package city.drill.app.lesson.results.send;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Collection;

import retrofit2.adapter.rxjava2.Result;

public class LessonResultsSender extends ResultsSender<GlobalLessonResults> {

    public LessonResultsSender(ApiRegistry cache, Moshi settings, ErrorHandler connectivity, @ForApplication Context context)
    {
        super(cache, settings, connectivity, context);
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> postAnalytics(Collection<EventDetails> files, GlobalLessonResults globalLessonResults) {
        throw new UnsupportedOperationException();
    }

    public Single<Result2<Boolean>> isRecognitionReady(GlobalLessonResults globalLessonResults)
    {
        // Returns Result2.success(true) at once without reading the argument, so the outcome never
        // depends on the lesson results passed in.
        return Single.just(Result2.success(true));
    }

    @Override
    protected Single<Result<String>> postResults(GlobalLessonResults globalLessonResults) {
        throw new UnsupportedOperationException();
    }
}
