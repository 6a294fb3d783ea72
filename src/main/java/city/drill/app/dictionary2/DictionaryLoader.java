package city.drill.app.dictionary2;

import android.content.Context;

import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.forms.initial.data.InitialFormData;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Pair;

import f.g.a.y;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

import p.p.f_2;

import q.a.c;

import retrofit2.adapter.rxjava.Result;

public abstract class DictionaryLoader extends ApiBackedViewModel<DictionaryLoader.DictionaryRequest, Boolean> {

    static class DictionaryRequest {
        public DictionaryRequest(String courseId, String locale, ZonedDateTime timestamp) {
            this.locale = locale;
            this.courseId = courseId;
            this.timestamp = timestamp;
        }

        String locale;
        String courseId;
        ZonedDateTime timestamp;
    }

    String operationName;
    /**
     * Retries error results twice before giving up; the request runs on the p.u.a.c() scheduler.
     */
    private final f_2<Pair<String, String>, p.f_2<Result<List<InitialFormData>>>> dictionaryFetcher = localeAndCourse -> fetchRemoteDictionary(localeAndCourse.first, localeAndCourse.second)
            .r(ApiResultHelper.retryErrorResultsSingle(2))
            .M(result -> c.a("getDictionary: loaded"))
            .W0(p.u.a.c());

    public DictionaryLoader(String operationName, ApiRegistry apiRegistry, y gson, KeyedCrypto keyedCrypto, @ForApplication
        Context context) {
        super(apiRegistry, gson, keyedCrypto, context);
        this.operationName = operationName;
        bindActions();
    }


    private void bindActions() {
        // Called from the constructor, so subclasses get the pipeline before any request can be
        // queued.
        addSubscription(dataStream().T(request -> {
            // Tells whether the stored dictionary is already up to date
            p.f_2<Result2<Boolean>> loadResult = fetchLoadResult(request.courseId, request.locale, request.timestamp).n0(ResultUtils.toOkResultTransformer());
            // We load the actual dictionary data (items)
            // and replace the current dictionary with it
            p.f_2<Result<List<InitialFormData>>> dictionaryLoadResult = fetchDictionaryResult(request.courseId, request.locale);
            // Success results are stored and mapped to an ok result; failures become a false
            // result carrying the mapped status and message.
            p.f_2<Result2<Boolean>> dictionaryStoreResult = dictionaryLoadResult.x0(p.n.b.a.c()).T(result -> p.f_2.r0(p.f_2.g0(result)
                    .Q(ResultPredicates.getSuccessPredicate())
                    .M(loaded -> c.a("loadInitialFormsDictionary: Loaded dictionary items %s", loaded))
                    .n0(Result::response)
                    .n0(response -> ListUtils.emptyIfNull(response.body()))
                    .T(items -> replaceRemoteDictionary(request.courseId, request.locale, request.timestamp, items))
                    .n0(ResultUtils.toOkResultTransformer())
                    .L(logErrors())
                    .E0(e -> Result2.build(false, DataStatus.UNKNOWN, null)),
                p.f_2.g0(result)
                        .Q(PredicateUtils.negate(ResultPredicates.getSuccessPredicate()))
                        .n0(ResultPredicates.outcomeMapper(operationName, getContext()))
                        .n0(error -> Result2.build(false, error.getStatus(), error.getErrorMessage()))
            ));

            // The stored dictionary is used when it is up to date, otherwise it is downloaded and replaced
            return p.f_2.t(loadResult, dictionaryStoreResult)
                    .R()
                    .n0(outcome -> Pair.of(request, outcome));
        })
                .x0(p.n.b.a.c())
                .R0(resultObserver()));

    }

    /**
     * Implementations replace all stored items for the course and locale and record the timestamp.
     */
    abstract p.f_2<Boolean> replaceRemoteDictionary(String courseId, String locale, ZonedDateTime timestamp, List<InitialFormData> data);

    /**
     * Must emit true only when the stored copy is current; emitting nothing triggers a download.
     */
    abstract p.f_2<Boolean> fetchLoadResult(String courseId, String locale, ZonedDateTime timestamp);

    abstract p.f_2<Result<List<InitialFormData>>> fetchRemoteDictionary(String courseId, String locale);

    p.f_2<Result<List<InitialFormData>>> fetchDictionaryResult(String courseId, String locale) {
        return p.f_2.g0(Pair.of(courseId, locale))
                .T(dictionaryFetcher);
    }


    /**
     * The request object is matched by identity, so only the outcome of this call's own request is
     * taken, and b1(1) ends after one result.
     */
    public p.f_2<Result2<Boolean>> loadInitialForms(String courseId, String locale, ZonedDateTime timestamp, String transactionId) {
        DictionaryRequest request = new DictionaryRequest(courseId, locale, timestamp);
        return dataSource()
                .N(() -> loadData2(request, transactionId))
                .Q(pair -> request == pair.first)
                .n0(Pair::getSecond)
                .b1(1);
    }

    public io.reactivex.Single<Result2<Boolean>> loadDictionary(String courseId, String locale, ZonedDateTime timestamp) {
        return loadDictionaryForm(courseId, locale, timestamp, null);
    }


    public io.reactivex.Single<Result2<Boolean>> loadDictionaryForm(String courseId, String locale, ZonedDateTime timestamp, String transactionId) {
        return load(new DictionaryRequest(courseId, locale, timestamp), transactionId);
    }

    @Override
    public io.reactivex.Single<Result2<Boolean>> loadData(DictionaryRequest request) {
        // Requests queued here carry an empty transaction id, while loadDictionary passes null.
        return load(request, "");
    }
}
