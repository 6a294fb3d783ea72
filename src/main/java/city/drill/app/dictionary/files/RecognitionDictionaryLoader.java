/*
 * Base for loaders that deliver a RelatedItemsDictionary for a language, country, date and set of
 * words, preferring the local copy and falling back to the server. Requests enter through
 * enqueueLoad or loadDictionary, which submit a LoadRequest; bindActions, wired once in the
 * constructor, turns each request into one Result2 paired with that request and passes it to the
 * result observer. Subclasses supply the three hooks: requestLocalDictionary,
 * requestRemoteDictionary and saveDictionary. A successful remote fetch is saved and then reread
 * through requestLocalDictionary, so it reaches callers as a locally built dictionary.
 */
package city.drill.app.dictionary.files;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.RecognitionResult2;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.operation.ServiceViewModel;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.Set;

import org.threeten.bp.ZonedDateTime;

import rx.functions.Func1;

import timber.log.Timber;

import retrofit2.adapter.rxjava.Result;

public abstract class RecognitionDictionaryLoader extends ServiceViewModel<RecognitionDictionaryLoader.LoadRequest, Pair<RecognitionDictionaryLoader.LoadRequest, RelatedItemsDictionary>> {
    /**
     * Label handed to ResultPredicates.outcomeMapper when a failed fetch is turned into an
     * outcome; subclasses set it from a string resource.
     */
    String operationName;
    /**
     * Shared remote fetch keyed by a pair, where key.first is the language and key.second the
     * country; the call is passed through ApiResultHelper.retryErrorResultsSingle(2), logged, and
     * subscribed on the io scheduler.
     */
    private final Func1<Pair<String, String>, rx.Observable<Result<List<RecognitionResult2>>>> alternativesLoader =
            (key) -> this.requestRemoteDictionary((String) key.first, (String) key.second).compose(ApiResultHelper.retryErrorResultsSingle(2))
                    .doOnNext(result -> {
                        Timber.d("getRecognitionAlternativesDictionary: loaded");
            }).subscribeOn(rx.schedulers.Schedulers.io());

    public RecognitionDictionaryLoader(String operationName, ApiRegistry config, Moshi retrofit, KeyedCrypto scheduler, @ForApplication Context applicationContext) {
        super(config, retrofit, scheduler, applicationContext);
        this.operationName = operationName;
        this.bindActions();
    }

    private void bindActions() {
        // Each request gets its own inner stream through flatMap, so results for different
        // requests can arrive interleaved.
        this.addSubscription(this.dataStream().flatMap((request) -> {
            // concat subscribes to the remote branch only after the local one completes, and
            // first() stops after one item: when the local dictionary emits, no network call is
            // made, and when it completes empty, the remote fetch decides the result. If neither
            // branch emits, first() signals an error instead of a value.
            return rx.Observable.concat(this.requestLocalDictionary(request.language, request.country, request.time, request.alternatives).map((dictionary) -> {
                return Pair.of(request, dictionary);
            }).map(ResultUtils.toOkResultTransformer()), this
                    .fetchRemoteAlternatives(request.language, request.country).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap((result) -> {
                        // The same result feeds two branches with opposite predicates, so exactly
                        // one of them emits: success saves the list and rereads it, and anything
                        // else becomes an error Result2.
                        return rx.Observable.merge(rx.Observable.just(result).filter(ResultPredicates.getSuccessPredicate()).doOnNext((result1) -> {
                            Timber.d("loadRecognitionAlternativesDictionary: Loaded dictionary items %s", result1);
                        }).map(Result::response)
                                .map((response) -> {
                                    // A null body becomes an empty list, so saveDictionary is
                                    // still called instead of the chain failing.
                                    return ListUtils.emptyIfNull(response.body());
                                })
                                .flatMap((list) -> {
                                    return this.saveDictionary(request.language, request.country, request.time, list);
                                })
                                .flatMap((saved) -> {
                                    // Callers receive the dictionary rebuilt by
                                    // requestLocalDictionary for the requested words, not the raw
                                    // server list.
                                    return this.requestLocalDictionary(request.language, request.country, request.time, request.alternatives);
                                })
                                .map((dictionary) -> {
                                    return Pair.of(request, dictionary);
                                })
                                .map(ResultUtils.toOkResultTransformer()), rx.Observable.just(result).filter(PredicateUtils.negate(ResultPredicates.getSuccessPredicate()))
                                .map(ResultPredicates.outcomeMapper(this.operationName, this.getAppContext()))
                                .map((outcome) -> {
                                    // On failure the request is still paired in, with a null
                                    // dictionary, so loadDictionary's filter can match the error
                                    // to its call; status and message come from the mapped
                                    // outcome.
                                    return Result2.build(Pair.of(request, null), outcome.getStatus(), outcome.getErrorMessage());
                                }));
                    })).first();
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext((value) -> {
                    this.progressSubject.m(false);
                }).doOnNext((value) -> {
                    Timber.d("doOnNext: thread: %1$s", new Object[]{Thread.currentThread().getName()});
                }).subscribe(this.resultObserver()));
    }

    public void enqueueLoad(String language, String country, ZonedDateTime time, Set<String> alternatives, String key) {
        this.submitRequest(new LoadRequest(language, country, time, alternatives), key);
    }

    rx.Observable<Result<List<RecognitionResult2>>> fetchRemoteAlternatives(String language, String country) {
        // Wrapping the pair in just lets the shared alternativesLoader function run as a flatMap
        // step.
        return rx.Observable.just(Pair.of(language, country)).flatMap(this.alternativesLoader);
    }

    abstract rx.Observable<RelatedItemsDictionary> requestLocalDictionary(String language, String country, ZonedDateTime time, Set<String> alternatives);

    abstract rx.Observable<Boolean> saveDictionary(String language, String country, ZonedDateTime time, List<RecognitionResult2> items);

    abstract rx.Observable<Result<List<RecognitionResult2>>> requestRemoteDictionary(String language, String country);

    /**
     * Starts a load when subscribed and waits on the shared result stream for the one result that
     * belongs to this call.
     */
    public rx.Observable<Result2<RelatedItemsDictionary>> loadDictionary(String language, String country, ZonedDateTime time, Set<String> alternatives) {
        return this.dataSource().doOnSubscribe(() -> {
            this.enqueueLoad(language, country, time, alternatives, "");
        }).filter((outcome) -> {
            LoadRequest loadRequest = outcome.getData().first;
            // A result belongs to this call when language and time are equal and the words set is
            // the very same instance; country is not compared. Results for other requests are
            // skipped.
            return ObjectUtils.areEqual(language, loadRequest.language) && ObjectUtils.areEqual(time, loadRequest.time) && alternatives == loadRequest.alternatives;
        }).map((outcome) -> {
            // The dictionary is unwrapped from the pair while status and error message are kept;
            // only the first matching result is taken.
            return Result2.build(outcome.getData().second, outcome.getStatus(), outcome.getErrorMessage());
        }).take(1);
    }

    /**
     * Arguments of one load, kept together so that the result pair can be matched back to the call
     * that asked for it.
     */
    static class LoadRequest {
        String language;
        String country;
        ZonedDateTime time;
        Set<String> alternatives;

        public LoadRequest(String language, String country, ZonedDateTime time, Set<String> alternatives) {
            this.language = language;
            this.country = country;
            this.time = time;
            this.alternatives = alternatives;
        }
    }
}
