/*
 * Posts a lesson's results to the API. When that post succeeds, it loads the stored analytics
 * events for every learning unit in the results and posts them as well. Requests pass an unbounded
 * backpressure buffer and flatMapSingle with no concurrency limit, so several sends can run at
 * once. Each send goes through postResults, processApiCallDefault, wrapResult and
 * sendAnalyticsIfNeeded. The results, paired with the final outcome, go to the data observer.
 * Subclasses supply both network calls and can override wrapResult, which recordings are attached
 * and the recognition check.
 */
package city.drill.app.lesson.send;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.analytics.store.request.LoadEventsRequest;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.model.LessonResult;
import city.drill.app.lesson.model.PhraseResult;
import city.drill.app.actions.PromptId;
import city.drill.app.core.messages.text.Messages;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.http.FileRequestBodies;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import timber.log.Timber;

import retrofit2.adapter.rxjava2.Result;

public abstract class ResultsSender<RESULTS extends LessonResult<?, ?>> extends ApiBackedViewModel<RESULTS, Boolean> {
    public ResultsSender(
            ApiRegistry apiRegistry, Moshi alternativesContainer,
            KeyedCrypto crypto, @ForApplication Context context
    ) {
        super(apiRegistry, alternativesContainer, crypto, context);
        bindActions();
    }

    /**
     * Always contains "NO_ID", so events not tied to a unit are loaded too. A null list gives just
     * {"NO_ID"}, and units a, a, b give {NO_ID, a, b}.
     */
    public static Set<String> collectLearningUnitIds(List<? extends PhraseResult> results) {
        Set<String> learningUnitIds = new HashSet<>();
        learningUnitIds.add("NO_ID");
        if (results != null) {
            for (PhraseResult phraseResult : results) {
                learningUnitIds.add(phraseResult.learningUnitId);
            }
        }
        return learningUnitIds;
    }

    private void bindActions() {
        // The buffer keeps requests from being dropped while earlier sends are still posting.
        addDisposable(getRequests()
                .onBackpressureBuffer()
                .flatMapSingle(results -> postResults(results)
                        .compose(processApiCallDefault(getContext().getString(Strings.operation_send_lesson_results), result -> result
                                .map(Result2::success)
                                .flatMap(r -> wrapResult(results, r))
                                .flatMap(r -> sendAnalyticsIfNeeded(results, r))
                                .map(r -> Result2.propagateData(r.isOk(), r))))
                        .map(r -> Pair.of(results, r))
                )
                .subscribe(dataObserver()));
    }

    protected Flowable<List<EventDetails>> sendPhraseResults(RESULTS results) {
        // There is one LoadEventsRequest per learning-unit id. flatMapSingle emits the lists in
        // completion order, not in id order.
        return Flowable.fromIterable(collectLearningUnitIds(results.phraseResults))
                .flatMapSingle(learningUnitIds -> request(new LoadEventsRequest(learningUnitIds)));
    }

    Single<Result2<String>> sendAnalytics(RESULTS results) {
        // Events of all learning units are merged and ordered by date before sending
        return sendPhraseResults(results)
                .collect(() -> new ArrayList<EventDetails>(),
                        (eventDetails, eventDetails2) -> eventDetails.addAll(eventDetails2))
                .map(eventDetails -> {
                    // Puts events in ascending date order, because the per-unit lists arrive in
                    // whatever order their loads finish.
                    Collections.sort(eventDetails, (o1, o2) -> o1.date.compareTo(o2.date));
                    return eventDetails;
                })
                .doOnSuccess(eventDetails -> Timber.d("sendAnalytics: Loaded analytics events"))
                .flatMap(eventDetails -> postAnalytics(eventDetails, results)
                        .compose(mapApiResult(getContext().getString(Strings.operation_send_analytics_data), result -> "")));
    }

    @Override
    public Single<Result2<Boolean>> loadData(RESULTS results) {
        // Shows the sending status text while the results are sent.
        return load(results, Messages.get(PromptId.STATUS_SENDING_LESSON_RESULTS));
    }

    protected abstract <T> Single<Result<T>> postResults(RESULTS results);

    protected abstract Single<Result<okhttp3.ResponseBody>> postAnalytics(Collection<EventDetails> events, RESULTS results);

    /** Whether recognition is ready for these results; senders that must wait override this. */
    public Single<Result2<Boolean>> isRecognitionReady(RESULTS results) {
        return Single.just(Result2.success(true));
    }

    /**
     * By default the post result passes through unchanged. Subclasses can replace or enrich it
     * before analytics run.
     */
    protected <T> Single<Result2<T>> wrapResult(RESULTS results, Result2<T> loadingResult) {
        return Single.just(loadingResult);
    }

    /**
     * Keys come from file names, so two recordings with the same file name leave only the last one
     * in the map.
     */
    protected HashMap<String, RequestBody> collectRecordings(RESULTS results) {
        HashMap<String, RequestBody> result = new HashMap<>();
        if (results.recordings != null) {
            for (Map<ContentType, List<File>> map : results.recordings.values()) {
                for (Map.Entry<ContentType, List<File>> entry : map.entrySet()) {
                    if (!shouldSendRecording(entry.getKey())) {
                        continue;
                    }
                    for (File file : entry.getValue()) {
                        // Progress of 99 or more switches the status to the next-lesson message.
                        // For example, 42 shows the percent message with 42.
                        RequestBody data = FileRequestBodies.fromFile(MediaType.parse(StorageFiles.getMimeType(file.getName())), file, (tag, count) -> {
                            statusText.m(count >= 99
                                    ? Messages.get(PromptId.STATUS_LOADING_NEXT_LESSON)
                                    : Messages.get(PromptId.STATUS_SENDING_QUESTION_PERCENT, count));
                        });
                        // The key carries the multipart filename part of the content disposition
                        result.put("recording\"; filename=\"" + file.getName(), data);
                    }
                }
            }
        }
        return result;
    }

    /**
     * By default every content type is attached.
     */
    protected boolean shouldSendRecording(ContentType contentType) {
        return true;
    }

    <T> Single<Result2<T>> sendAnalyticsIfNeeded(RESULTS results, Result2<T> r) {
        // Analytics are sent only after an Ok result. If the analytics post fails, the result
        // becomes that error, unless the original result has LOCAL status, in which case the
        // original is kept.
        return r.isOk()
                ? sendAnalytics(results).map(data -> !data.isOk() && !r.hasStatus(DataStatus.LOCAL)
                        ? Result2.ofError(data.getStatus(), data.getErrorMessage())
                        : r)
                : Single.just(r);
    }
}
