/*
 * Loads the explanation text for a phrase. loadExplanation pairs the PhraseTheme with the
 * LanguageText and hands the pair to the inherited loadData. Each pair that arrives on the
 * inherited dataSubject goes to explanationRequest, which calls ApiService.explain on the io
 * scheduler. The shared result stream then splits into a success branch that extracts the
 * translation and a failure branch that turns the failure into an outcome. Both branches clear
 * loadingState2 and give a Result2 to resultObserver(), still paired with the theme that was asked
 * for.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.LanguageText;
import city.drill.app.data.api.model.LocalizedTranslation;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.operation.ServiceViewModel;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.adapter.rxjava.Result;

public class ExplanationPresenter
	extends ServiceViewModel<
		Pair<PhraseTheme, LanguageText>,
		Pair<PhraseTheme, String>> {
	/**
	 * Sends only the LanguageText to explain and applies
	 * ApiResultHelper.retryErrorResultsSingle(2). It then re-pairs the raw Result with the
	 * request's PhraseTheme, so the theme survives the call. subscribeOn(io) keeps the network
	 * call off the emitting thread.
	 */
	private final Func1<Pair<PhraseTheme, LanguageText>,
		rx.Observable<Pair<PhraseTheme, Result<LocalizedTranslation>>>>
									explanationRequest =
		request ->
			createService(ApiService.class)
				.explain(request.second)
				.compose(
					ApiResultHelper.retryErrorResultsSingle(2)
				)
				.map(localizedCommentResult -> new Pair<>(request.first, localizedCommentResult))
				.subscribeOn(Schedulers.io());

	public ExplanationPresenter(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
		super(apiRegistry, gson, keyedCrypto, context);

		bindActions();
	}

	/**
	 * share() shares one request stream between the success and failure subscriptions, so each load
	 * calls the API once.
	 */
	private void bindActions() {
		// flatMap lets overlapping loads run at once, so results can arrive in a different order
		// than the requests. observeOn comes before share, so both branches below run on the main
		// thread.
		rx.Observable<Pair<PhraseTheme, Result<LocalizedTranslation>>> explanationStatusStream =
			dataSubject
				.flatMap(explanationRequest)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.share()
				;

		// The success branch replaces the Result wrapper with the body's translation text while
		// keeping the theme, wraps the pair with Result2.ok and clears loadingState2 before
		// resultObserver() receives it.
		addSubscription(
			explanationStatusStream
				.filter(ResultPredicates.pairSuccessPredicate())
				.doOnNext(explanation -> Timber.d("Loaded explanation %1$s", explanation))
				.map(localizedTranslationPair -> new Pair<>(
					localizedTranslationPair.first,
					localizedTranslationPair.second
						.response()
						.body()
						.translation
				))
				.map(Result2::ok)
				.doOnNext(event -> loadingState2.setValue(false))
				.doOnNext(explanationResult -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultObserver()));

		// The filter is the exact negation of the success filter, so each result reaches exactly
		// one branch. pairKeyOutcomeMapper receives the operation_get_explanation string and the
		// application context to build the error Result2.
		addSubscription(
			explanationStatusStream
				.filter(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
				.map(
					ResultPredicates.<PhraseTheme, LocalizedTranslation, String>pairKeyOutcomeMapper(
						getAppContext()
							.getString(Strings.operation_get_explanation),
						null,
						getAppContext()
					)
				)
				.doOnNext(event -> loadingState2.setValue(false))
				.doOnNext(errorResult -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultObserver()));
	}

	/**
	 * The theme travels with the text so the result can be matched to it.
	 * STATUS_LOADING_EXPLANATION is the message given to loadData.
	 */
	public void loadExplanation(PhraseTheme phraseTheme, LanguageText languageText) {
		loadData(new Pair<>(phraseTheme, languageText), MessageAccessor.getMessage(PromptId.STATUS_LOADING_EXPLANATION));
	}
}
