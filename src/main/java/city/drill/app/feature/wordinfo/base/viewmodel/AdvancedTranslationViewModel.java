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

import f.g.a.y;

import j.c.d0;
import j.c.n0.o_2;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * Loads advanced translations for a TranslationRequest. The request is kept alongside its result
 * so that success and failure can each be reported against the request that caused them.
 */
public class AdvancedTranslationViewModel extends ApiBackedViewModel<TranslationRequest, List<TranslationResponse>> {

    /**
     * Each request is retried up to twice when the result is an error. The call runs off the main
     * thread.
     */
    private final o_2<TranslationRequest, d0<Pair<TranslationRequest, Result<List<TranslationResponse>>>>> advancedTranslator =
            source -> {
                ApiService service = createService(ApiService.class);
                return service.translateAdvanced(source.text, source.fromLanguage, source.toLanguage)
                        .h(DownloadTransforms.retryOnResultError(2))
                        .N(o -> Pair.of(source, o))
                        .d0(j.c.t0.a.b());
            };

    public AdvancedTranslationViewModel(ApiRegistry apiRegistry, y client,
                                        KeyedCrypto helper, @ForApplication Context context) {
        super(apiRegistry, client, helper, context);
        bindActions();
    }

    private void bindActions() {
        // The shared stream is subscribed to twice below, once for successes and once for
        // failures, so the network call runs once per request rather than once per subscriber.
        j.c.i_2<Pair<TranslationRequest, Result<List<TranslationResponse>>>> results
                = requestStream()
                .H0(advancedTranslator)
                .b1(j.c.j0.c.a.c())
                .u1();

        // A successful result with a null body turns into an empty list, not a failure.
        addDisposable(results
                .t0(ApiResultFunctions.successPairPredicate())
                .H0(
                        s ->
                                d0.M(s.second)
                                        .N(Result::response)
                                        .N(r -> ListUtils.orEmpty(r.body()))
                                        .N(Result2::success)
                                        .N(l -> Pair.of(s.first, l))
                )
                .y1(dataObserver()));

        // Every result that is not a success is turned into a failure outcome, using the
        // translation operation name as its label.
        addDisposable(results
                .t0(PredicateFactory.negateSingle(ApiResultFunctions.successPairPredicate()))
                .T0(ApiResultFunctions.pairOutcomeMapper(
                        getContext().getString(Strings.operation_get_translation_advanced),
                        null, getContext())
                )
                .y1(dataObserver()));
    }

    public void requestTranslation(TranslationRequest source) {
        startLoading(source, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TRANSLATION));
    }

    @Override
    public d0<Result2<List<TranslationResponse>>> loadData(TranslationRequest source) {
        // Reloads when nothing has been loaded yet or the request differs from the last one.
        // Otherwise forceRefresh is false and loading the same request again may be avoided.
        boolean forceRefresh = !hasData() || !source.equals(getStore2());
        return loadWithStatus(source, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TRANSLATION), forceRefresh);
    }

    public d0<Result2<List<TranslationResponse>>> translateText(String text, String from, String to) {
        // The text is lowercased so that differences in case do not produce different requests.
        return loadData(new TranslationRequest(text.toLowerCase(), from, to));
    }

    // ---- The name the lesson presenter uses for the members above. ----

    public void loadAdvancedTranslation(TranslationRequest source) {
        requestTranslation(source);
    }
}
