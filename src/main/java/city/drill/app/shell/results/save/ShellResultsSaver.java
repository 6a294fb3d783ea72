/*
 * Uploads a GlobalLessonTaskRequest to ShellApiService as a JSON body plus its collected
 * recordings, while short-circuiting the analytics side. The constructor registers
 * EmptyListHandler on the inherited action bus, so every LoadEventsRequest it handles answers with
 * an empty list. postAnalytics answers with a canned success, which leaves postResults as the only
 * method here that calls a service.
 */
package city.drill.app.shell.results.save;

import android.content.Context;

import city.drill.app.analytics.store.request.LoadEventsRequest;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.bus.ActionMethod;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.shell.main.data.api.model.GlobalLessonTaskRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class ShellResultsSaver extends ResultsSender<GlobalLessonTaskRequest> {

    public ShellResultsSaver(
            ApiRegistry _api,
            Moshi alternativesContainer,
            KeyedCrypto _crypto,
            @ForApplication Context _context) {
        super(_api, alternativesContainer, _crypto, _context);
        // Registering in the constructor ties the handler to this instance from construction
        // onward; nothing in this class unregisters it.
        getActionBus().register(new EmptyListHandler());
    }

    // Events are not posted; a fixed "Ok" response is returned instead.
    @Override
    protected Single<Result<okhttp3.ResponseBody>> postAnalytics(Collection<EventDetails> events, GlobalLessonTaskRequest results) {
        return Single.just(Result.response(
                Response.success(
                        okhttp3.ResponseBody.create(MediaType.parse("text/html"), "Ok")
                )
        ));
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> postResults(GlobalLessonTaskRequest results) {
        // The request is serialized with the adapter that getSchedulers() returns for
        // GlobalLessonTaskRequest, so the JSON part follows that class's fields. taskId,
        // lessonNumber, deviceId and applicationId are also passed as separate call arguments.
        String data = getSchedulers().adapter(GlobalLessonTaskRequest.class)
                .toJson(results);
        // The raw Single cast lets the service call's return type be handed back as
        // Single<Result<ResponseBody>>.
        return (Single) createService(ShellApiService.class)
                .saveGlobalLessonTaskResults(
                        results.taskId,
                        results.lessonNumber,
                        results.deviceId,
                        results.applicationId,
                        RequestBody.create(MediaType.parse("application/json"), data),
                        collectRecordings(results)
                );
    }

    class EmptyListHandler {
        @ActionMethod
        public Maybe<List<EventDetails>> handle(LoadEventsRequest req) {
            return Maybe.just(Collections.emptyList());
        }
    }
}
