/*
 * Fetches advanced translations for a TranslationRequest and publishes them to the data observer
 * inherited from ApiBackedViewModel. Requests enter through the base class's request stream.
 * advancedTranslator sends each one on the io scheduler, and replies come back on the main thread
 * paired with the request that caused them. One shared stream splits into two paths that feed the
 * same observer: a success path unwraps the body into a Result2 success, and a failure path maps
 * the outcome using an operation label.
 */
package city.drill.app.feature.wordinfo.base.viewmodel;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.api.ApiResultFunctions;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.util.DownloadTransforms;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class AdvancedTranslationViewModel extends ApiBackedViewModel<TranslationRequest, List<TranslationResponse>> {

    /**
     * Builds a fresh ApiService for each request and pairs the raw Retrofit Result with its
     * request, so later steps know which request a reply belongs to. The call passes through the
     * retryOnResultError(2) transform before pairing.
     */
    private final Function<TranslationRequest, Single<Pair<TranslationRequest, Result<List<TranslationResponse>>>>> advancedTranslator =
            source -> {
                ApiService service = createService(ApiService.class);
                return service.translateAdvanced(source.text, source.fromLanguage, source.toLanguage)
                        .compose(DownloadTransforms.retryOnResultError(2))
                        .map(o -> Pair.of(source, o))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
            };

    public AdvancedTranslationViewModel(ApiRegistry apiRegistry, Moshi client,
                                        KeyedCrypto helper, @ForApplication Context context) {
        super(apiRegistry, client, helper, context);
        bindActions();
    }

    private void bindActions() {
        // share() makes both subscribers below use one upstream, so each request triggers one
        // network call rather than one per branch. flatMapSingle runs requests concurrently, so
        // replies follow completion order, not request order.
        io.reactivex.Flowable<Pair<TranslationRequest, Result<List<TranslationResponse>>>> results
                = requestStream()
                .flatMapSingle(advancedTranslator)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .share();

        addDisposable(results
                .filter(ApiResultFunctions.successPairPredicate())
                .flatMapSingle(
                        s ->
                                Single.just(s.second)
                                        .map(Result::response)
                                        .map(r -> ListUtils.orEmpty(r.body()))
                                        .map(Result2::success)
                                        .map(l -> Pair.of(s.first, l))
                )
                .subscribe(dataObserver()));

        addDisposable(results
                .filter(PredicateFactory.negateSingle(ApiResultFunctions.successPairPredicate()))
                .map(ApiResultFunctions.pairOutcomeMapper(
                        getContext().getString(Strings.operation_get_translation_advanced),
                        null, getContext())
                )
                .subscribe(dataObserver()));
    }

    public void requestTranslation(TranslationRequest source) {
        startLoading(source, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TRANSLATION));
    }

    @Override
    public Single<Result2<List<TranslationResponse>>> loadData(TranslationRequest source) {
        // Refreshes when nothing is loaded yet or when the request differs from the stored one.
        // Asking again for the same request while data is present passes false.
        boolean forceRefresh = !hasData() || !source.equals(getStore2());
        return loadWithStatus(source, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TRANSLATION), forceRefresh);
    }

    public Single<Result2<List<TranslationResponse>>> translateText(String text, String from, String to) {
        // Lowercases only the text; the language codes pass through unchanged.
        return loadData(new TranslationRequest(text.toLowerCase(), from, to));
    }

    // ---- The name the lesson presenter uses for the members above. ----

    public void loadAdvancedTranslation(TranslationRequest source) {
        requestTranslation(source);
    }
}
