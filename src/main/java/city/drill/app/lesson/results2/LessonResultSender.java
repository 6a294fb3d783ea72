/*
 * Posts a finished watch lesson's results and its analytics events to the server through
 * WatchApiService, and logs every successful send as an analytics event. The constructor
 * subscribes to the base sender's dataStream2 pairs and keeps only those whose second element
 * reports isOk. For each of those it reads the lesson time plus the unit id and languages for the
 * AppPart it was built with. postResults serializes the results to JSON and sends them together
 * with the recordings from collectRecordings, while postAnalytics sends the event list under the
 * lesson number. Both are overrides of ResultsSender, which decides when they run, and the
 * subscription is registered through addDisposable.
 */
package city.drill.app.lesson.results2;

import android.content.Context;
import android.os.Bundle;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.data.api.model.AnalyticsPayload;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.r2.Analytics;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;

public class LessonResultSender extends ResultsSender<WatchLessonResults> {
    public LessonResultSender(final AppPart appPart, ApiRegistry apiRegistry, Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        super(apiRegistry, settings, util, context);
        // Report every successfully sent lesson result to analytics
        addDisposable(dataStream2()
                .filter(it -> it.second.isOk())
                .map(x -> x.first)
                .subscribe(results -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("applicationId", appPart.toString());
                    bundle.putLong("lessonTime", results.lessonTime);
                    // The unit is looked up again for every sent result, so it reflects the
                    // registry's mapping for this part at send time.
                    LearningUnit unit = AppPartRegistry.getUnit(appPart);
                    bundle.putString("learningUnitId", unit.id);
                    bundle.putString("nativeLanguage", unit.nativeLanguage);
                    bundle.putString("languageToLearn", unit.foreignLanguage);
                    Analytics.trackEvent(EventCategory.LESSON, EventAction.LESSON_RESULT, bundle);
                }));
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> postAnalytics(Collection<EventDetails> eventDetails, WatchLessonResults original) {
        WatchApiService service = createService(WatchApiService.class);
        // The payload links the events to original.lessonNumber; its first argument is left null.
        return service.saveAnalytics(new AnalyticsPayload(null, original.lessonNumber, eventDetails));
    }

    @Override
    protected Single<Result<String>> postResults(WatchLessonResults original) {
        // The JSON adapter comes from getSchedulers(), and the whole results object is serialized,
        // not a subset of its fields.
        String lessonResultsJson = getSchedulers().adapter(WatchLessonResults.class).toJson(original);
        WatchApiService service = createService(WatchApiService.class);
        // The JSON travels as an application/json body together with the recordings from
        // collectRecordings, in one request.
        return service.sendLessonResults(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), lessonResultsJson), collectRecordings(original));
    }
}
