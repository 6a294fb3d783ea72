/*
 * Loads the initial-forms dictionary for a course, locale and timestamp. It first asks the
 * subclass whether the stored copy can be used; otherwise it downloads the items, retrying failed
 * results, and has the subclass replace the stored copy. Requests come in through dataStream(),
 * and each outcome is paired with its request and sent to resultObserver(). loadInitialForms picks
 * its own outcome from dataSource() by request identity. Subclasses supply the local check, the
 * replace and the remote fetch.
 */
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

import com.squareup.moshi.Moshi;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

import rx.functions.Func1;

import timber.log.Timber;

import retrofit2.adapter.rxjava.Result;

public abstract class DictionaryLoader extends ApiBackedViewModel<DictionaryLoader.DictionaryRequest, Boolean> {

    /**
     * The class does not override equals, and loadInitialForms compares requests with ==. So two
     * requests with equal fields still count as different.
     */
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

    /**
     * Given to ResultPredicates.outcomeMapper so that failed downloads produce an error outcome
     * for this operation.
     */
    String operationName;
    /**
     * Retries error results twice before giving up; the request runs on the rx.schedulers.Schedulers.io() scheduler.
     */
    private final Func1<Pair<String, String>, rx.Observable<Result<List<InitialFormData>>>> dictionaryFetcher = localeAndCourse -> fetchRemoteDictionary(localeAndCourse.first, localeAndCourse.second)
            .compose(ApiResultHelper.retryErrorResultsSingle(2))
            .doOnNext(result -> Timber.d("getDictionary: loaded"))
            .subscribeOn(rx.schedulers.Schedulers.io());

    public DictionaryLoader(String operationName, ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCrypto, @ForApplication
        Context context) {
        super(apiRegistry, gson, keyedCrypto, context);
        this.operationName = operationName;
        // Sets up the request pipeline during construction. The abstract hooks are only called
        // later, inside flatMap, when a request flows through.
        bindActions();
    }


    private void bindActions() {
        // concat subscribes to the download branch only if loadResult completes without emitting,
        // and first() keeps a single outcome. If neither branch emits, first() signals an error.
        // The outcome is paired with its request so that callers can match it.
        addSubscription(dataStream().flatMap(request -> {
            // Tells whether the stored dictionary is already up to date
            rx.Observable<Result2<Boolean>> loadResult = fetchLoadResult(request.courseId, request.locale, request.timestamp).map(ResultUtils.toOkResultTransformer());
            // We load the actual dictionary data (items)
            // and replace the current dictionary with it
            rx.Observable<Result<List<InitialFormData>>> dictionaryLoadResult = fetchDictionaryResult(request.courseId, request.locale);
            // Exactly one of the two merged branches emits, because they filter on a predicate and
            // its negation. On success, a null body becomes an empty list, and that list replaces
            // the stored dictionary. An exception while replacing is logged and becomes
            // Result2(false, UNKNOWN, null). A failed HTTP result becomes Result2(false) with the
            // status and message from outcomeMapper.
            rx.Observable<Result2<Boolean>> dictionaryStoreResult = dictionaryLoadResult.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).flatMap(result -> rx.Observable.merge(rx.Observable.just(result)
                    .filter(ResultPredicates.getSuccessPredicate())
                    .doOnNext(loaded -> Timber.d("loadInitialFormsDictionary: Loaded dictionary items %s", loaded))
                    .map(Result::response)
                    .map(response -> ListUtils.emptyIfNull(response.body()))
                    .flatMap(items -> replaceRemoteDictionary(request.courseId, request.locale, request.timestamp, items))
                    .map(ResultUtils.toOkResultTransformer())
                    .doOnError(logErrors())
                    .onErrorReturn(e -> Result2.build(false, DataStatus.UNKNOWN, null)),
                rx.Observable.just(result)
                        .filter(PredicateUtils.negate(ResultPredicates.getSuccessPredicate()))
                        .map(ResultPredicates.outcomeMapper(operationName, getContext()))
                        .map(error -> Result2.build(false, error.getStatus(), error.getErrorMessage()))
            ));

            // The stored dictionary is used when it is up to date, otherwise it is downloaded and replaced
            return rx.Observable.concat(loadResult, dictionaryStoreResult)
                    .first()
                    .map(outcome -> Pair.of(request, outcome));
        })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultObserver()));

    }

    /**
     * Must store the given items as the dictionary for the course and locale, stamped with the
     * timestamp.
     */
    abstract rx.Observable<Boolean> replaceRemoteDictionary(String courseId, String locale, ZonedDateTime timestamp, List<InitialFormData> data);

    /**
     * Any item emitted here, even false, is taken by first() and ends the load. So implementations
     * should emit only when the stored copy can be used, and complete empty otherwise.
     */
    abstract rx.Observable<Boolean> fetchLoadResult(String courseId, String locale, ZonedDateTime timestamp);

    /**
     * Expected to report HTTP failures as Result items, since only those reach the error-outcome
     * branch.
     */
    abstract rx.Observable<Result<List<InitialFormData>>> fetchRemoteDictionary(String courseId, String locale);

    rx.Observable<Result<List<InitialFormData>>> fetchDictionaryResult(String courseId, String locale) {
        // The pair's first is courseId and its second is locale. dictionaryFetcher passes them in
        // that order, and it adds the retries and the io scheduler.
        return rx.Observable.just(Pair.of(courseId, locale))
                .flatMap(dictionaryFetcher);
    }


    /**
     * The request object is matched by identity, so only the outcome of this call's own request is
     * taken, and take(1) ends after one result.
     */
    public rx.Observable<Result2<Boolean>> loadInitialForms(String courseId, String locale, ZonedDateTime timestamp, String transactionId) {
        // A fresh request object per call is what the identity filter below matches against. The
        // load itself is started only when the result is subscribed.
        DictionaryRequest request = new DictionaryRequest(courseId, locale, timestamp);
        return dataSource()
                .doOnSubscribe(() -> loadData2(request, transactionId))
                .filter(pair -> request == pair.first)
                .map(Pair::getSecond)
                .take(1);
    }

    public io.reactivex.Single<Result2<Boolean>> loadDictionary(String courseId, String locale, ZonedDateTime timestamp) {
        // Runs without a transaction id.
        return loadDictionaryForm(courseId, locale, timestamp, null);
    }


    public io.reactivex.Single<Result2<Boolean>> loadDictionaryForm(String courseId, String locale, ZonedDateTime timestamp, String transactionId) {
        return load(new DictionaryRequest(courseId, locale, timestamp), transactionId);
    }

    @Override
    public io.reactivex.Single<Result2<Boolean>> loadData(DictionaryRequest request) {
        // Base-class entry point; it goes through the same load path as loadDictionaryForm.
        return load(request, "");
    }
}
