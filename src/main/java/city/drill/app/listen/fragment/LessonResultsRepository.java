/*
 * Sends books lesson results and their analytics through BooksApiService, then sends two
 * language-statistics requests after a successful send. postResults posts the results as JSON
 * together with the collected recordings. postAnalytics posts the event entries. wrapResult chains
 * the foreign statistics request and then the native one onto the send result, so a failed
 * statistics request replaces an ok result.
 */
package city.drill.app.listen.fragment;

import android.content.Context;

import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.api.ApiRegistry;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.data.api.model.AnalyticsPayload;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.listen.dictionary.request.ForeignLanguageStatsRequest;
import city.drill.app.listen.dictionary.request.NativeLanguageStatsRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Collection;

import okhttp3.MediaType;

import retrofit2.adapter.rxjava2.Result;

public class LessonResultsRepository
    extends ResultsSender<BooksLessonResults> {

    public LessonResultsRepository(
        ApiRegistry apiRegistry,
        Moshi converter,
        KeyedCrypto keyedCrypto,
        @ForApplication Context context
    ) {
        super(apiRegistry, converter, keyedCrypto, context);
    }

    /**
     * Posts the event entries with the lesson number taken from the results; the payload's first
     * argument is passed as null.
     */
    @Override
    protected Single<Result<okhttp3.ResponseBody>> postAnalytics(
        Collection<EventDetails> eventEntries,
        BooksLessonResults results
    ) {
        BooksApiService api = createService(BooksApiService.class);

        return api.saveAnalytics(new AnalyticsPayload(
            null,
            results.lessonNumber,
            eventEntries
        ));
    }

    @Override
    protected <T> Single<Result2<T>> wrapResult(
        BooksLessonResults data,
        Result2<T> originalResult
    ) {
        // The native step receives the foreign step's output. If the foreign request fails, r is
        // already an error, so the native request is skipped and the foreign error comes out.
        return super
            .wrapResult(data, originalResult)
            .flatMap(r -> attachForeignLanguageStats(data, r))
            .flatMap(r -> attachNativeLanguageStats(data, r));
    }

    @Override
    protected Single<Result<String>> postResults(
        BooksLessonResults data
    ) {
        // The results are serialized with the injected Moshi, so the request body follows that
        // instance's adapter for BooksLessonResults.
        String json = getConverter()
            .adapter(BooksLessonResults.class)
            .toJson(data);
        BooksApiService api = createService(BooksApiService.class);

        return api.sendLessonResults(
            okhttp3.RequestBody.create(MediaType.parse("application/json"), json),
            collectRecordings(data)
        );
    }

    // On success, sends the follow-up request and passes on its failure, if any.
    <T> Single<Result2<T>> attachForeignLanguageStats(
        BooksLessonResults data,
        Result2<T> originalResult
    ) {
        Single<Result2<T>> stats = Single.just(originalResult);

        // A failed send, or results with no learning unit, passes through unchanged and no request
        // is made.
        if (!originalResult.isOk() || !(data.learningUnit != null)) {
            return stats;
        }

        // learningUnit must be a BookItem here; any other type makes the cast throw
        // ClassCastException.
        ForeignLanguageStatsRequest request =
            new ForeignLanguageStatsRequest(
                ((BookItem) data.learningUnit).foreignLanguage,
                ((BookItem) data.learningUnit).nativeLanguage
            );

        // filter keeps only a failed stats result. On success the Maybe is empty and toSingle
        // emits originalResult; on failure propagateError maps the stats result into a Result2<T>.
        // An error signalled by request itself still reaches the subscriber.
        return request(request)
            .filter(PredicateFactory.negateSingle(Result2::isOk))
            .<Result2<T>>map(Result2::propagateError)
            .toSingle(originalResult);
    }

    // On success, sends the follow-up request and passes on its failure, if any.
    <T> Single<Result2<T>> attachNativeLanguageStats(
        BooksLessonResults data,
        Result2<T> originalResult
    ) {
        Single<Result2<T>> stats = Single.just(originalResult);

        if (!originalResult.isOk() || !(data.learningUnit != null)) {
            return stats;
        }

        NativeLanguageStatsRequest request =
            new NativeLanguageStatsRequest(
                ((BookItem) data.learningUnit).foreignLanguage,
                ((BookItem) data.learningUnit).nativeLanguage
            );

        // Same pipeline as the foreign step: a stats success keeps originalResult, and a stats
        // failure replaces it.
        return request(request)
            .filter(PredicateFactory.negateSingle(Result2::isOk))
            .<Result2<T>>map(Result2::propagateError)
            .toSingle(originalResult);
    }
}
