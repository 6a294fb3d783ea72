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

import f.g.a.y;

import java.util.List;
import java.util.Set;

import org.threeten.bp.ZonedDateTime;

import p.p.f_2;

import q.a.c;

import retrofit2.adapter.rxjava.Result;

/**
 * Serves load requests: it emits the local dictionary first, then fetches remote alternatives,
 * saves them, and emits the local dictionary again, each paired with its request.
 */
public abstract class RecognitionDictionaryLoader extends ServiceViewModel<RecognitionDictionaryLoader.LoadRequest, Pair<RecognitionDictionaryLoader.LoadRequest, RelatedItemsDictionary>> {
    String operationName;
    /**
     * A remote call that fails is retried through retryErrorResultsSingle(2).
     */
    private final f_2<Pair<String, String>, p.f_2<Result<List<RecognitionResult2>>>> alternativesLoader =
            (key) -> this.requestRemoteDictionary((String) key.first, (String) key.second).r(ApiResultHelper.retryErrorResultsSingle(2))
                    .M(result -> {
                        c.a("getRecognitionAlternativesDictionary: loaded");
            }).W0(p.u.a.c());

    public RecognitionDictionaryLoader(String operationName, ApiRegistry config, y retrofit, KeyedCrypto scheduler, @ForApplication Context applicationContext) {
        super(config, retrofit, scheduler, applicationContext);
        this.operationName = operationName;
        this.bindActions();
    }

    private void bindActions() {
        this.addSubscription(this.dataStream().T((request) -> {
            // The stream concatenates the local result ahead of the remote one, so callers always
            // see the cached dictionary before the refreshed one.
            return p.f_2.t(this.requestLocalDictionary(request.language, request.country, request.time, request.alternatives).n0((dictionary) -> {
                return Pair.of(request, dictionary);
            }).n0(ResultUtils.toOkResultTransformer()), this
                    .fetchRemoteAlternatives(request.language, request.country).x0(p.n.b.a.c())
                    .T((result) -> {
                        // Splits the remote result: a success is saved and reloaded, while a
                        // failure becomes an error outcome whose dictionary is null.
                        return p.f_2.r0(p.f_2.g0(result).Q(ResultPredicates.getSuccessPredicate()).M((result1) -> {
                            c.a("loadRecognitionAlternativesDictionary: Loaded dictionary items %s", result1);
                        }).n0(Result::response)
                                .n0((response) -> {
                                    // A null body counts as an empty list, so the saved dictionary
                                    // is replaced with nothing.
                                    return ListUtils.emptyIfNull(response.body());
                                })
                                .T((list) -> {
                                    return this.saveDictionary(request.language, request.country, request.time, list);
                                })
                                .T((saved) -> {
                                    return this.requestLocalDictionary(request.language, request.country, request.time, request.alternatives);
                                })
                                .n0((dictionary) -> {
                                    return Pair.of(request, dictionary);
                                })
                                .n0(ResultUtils.toOkResultTransformer()), p.f_2.g0(result).Q(PredicateUtils.negate(ResultPredicates.getSuccessPredicate()))
                                .n0(ResultPredicates.outcomeMapper(this.operationName, this.getAppContext()))
                                .n0((outcome) -> {
                                    // The request still goes in the pair, so the filter in
                                    // loadDictionary can match failures as well.
                                    return Result2.build(Pair.of(request, null), outcome.getStatus(), outcome.getErrorMessage());
                                }));
                    })).R();
        }).x0(p.n.b.a.c())
                .M((value) -> {
                    // Any emitted result, success or failure, clears the loading flag.
                    this.progressSubject.m(false);
                }).M((value) -> {
                    c.a("doOnNext: thread: %1$s", new Object[]{Thread.currentThread().getName()});
                }).R0(this.resultObserver()));
    }

    public void enqueueLoad(String language, String country, ZonedDateTime time, Set<String> alternatives, String key) {
        this.submitRequest(new LoadRequest(language, country, time, alternatives), key);
    }

    p.f_2<Result<List<RecognitionResult2>>> fetchRemoteAlternatives(String language, String country) {
        return p.f_2.g0(Pair.of(language, country)).T(this.alternativesLoader);
    }

    abstract p.f_2<RelatedItemsDictionary> requestLocalDictionary(String language, String country, ZonedDateTime time, Set<String> alternatives);

    abstract p.f_2<Boolean> saveDictionary(String language, String country, ZonedDateTime time, List<RecognitionResult2> items);

    abstract p.f_2<Result<List<RecognitionResult2>>> requestRemoteDictionary(String language, String country);

    public p.f_2<Result2<RelatedItemsDictionary>> loadDictionary(String language, String country, ZonedDateTime time, Set<String> alternatives) {
        // Subscribes before enqueueing, so the result for this request cannot be missed.
        return this.dataSource().N(() -> {
            this.enqueueLoad(language, country, time, alternatives, "");
        }).Q((outcome) -> {
            LoadRequest loadRequest = outcome.getData().first;
            // The country is not compared, and alternatives are compared by reference, so the
            // caller must pass the same Set instance. Loads for the same language and time in
            // different countries can match each other.
            return ObjectUtils.areEqual(language, loadRequest.language) && ObjectUtils.areEqual(time, loadRequest.time) && alternatives == loadRequest.alternatives;
        }).n0((outcome) -> {
            return Result2.build(outcome.getData().second, outcome.getStatus(), outcome.getErrorMessage());
        }).b1(1);
    }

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
