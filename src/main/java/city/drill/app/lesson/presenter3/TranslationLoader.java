/*
 * Fetches the translation for a TranslationRequest while carrying along the PhraseTheme it belongs
 * to, and delivers Pair<PhraseTheme, String> results to resultSubscriber() wrapped in Result2.
 * Each item from dataSubject becomes one ApiService.translate call; the shared result stream feeds
 * a success branch that unwraps the body and a failure branch that builds an outcome with the
 * get-translation operation string. startTranslationLoading packs the theme and the request into
 * the Pair the stream expects.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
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

public class TranslationLoader extends ServiceViewModel<Pair<PhraseTheme, TranslationRequest>, Pair<PhraseTheme, String>> {

	/**
	 * The theme is re-attached to the response right after the call, because flatMap may
	 * interleave several requests and the response alone would not say which theme it answers.
	 */
	private final Func1<Pair<PhraseTheme, TranslationRequest>, rx.Observable<Pair<PhraseTheme, Result<String>>>> translationRequest = pair ->
					((ApiService) createService(ApiService.class))
					.translate(pair.second)
					.compose(ApiResultHelper.retryErrorResultsSingle(2))
					.map(result -> new Pair<>(pair.first, result))
					.subscribeOn(Schedulers.io());

	public TranslationLoader(
			ApiRegistry app,
			Moshi schedulers,
			KeyedCrypto util,
			@ForApplication Context context) {
		super(app, schedulers, util, context);
		// Must run after super() and the field initialisers, since the pipelines pass the
		// translationRequest field to flatMap.
		bindActions();
	}

	private void bindActions() {
		// share() makes both branches below use one translate call per pair instead of one each;
		// observeOn moves delivery to the main thread.
		final rx.Observable<Pair<PhraseTheme, Result<String>>> actionLoadTranslation = dataSubject
				.flatMap(translationRequest)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.share();

		// Example: Pair(theme, Result with body "hola") leaves this branch as
		// Result2.success(Pair(theme, "hola")).
		addSubscription(actionLoadTranslation
				.filter(ResultPredicates.pairSuccessPredicate())
				.doOnNext(pairResult -> Timber.d("Loaded translation %1$s", pairResult))
				.map(pair -> new Pair<>(pair.first, pair.second.response().body()))
				.map(Result2::success)
				.doOnNext(responseOrError -> loadingState2.m(false))
				.doOnNext(result -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultSubscriber()));


		////////////////////////////////////// outcomes loading
		////////////////////////////////////////////////////////////////////////////////////////////////////

		addSubscription(actionLoadTranslation
				.filter(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
				.map(ResultPredicates.<PhraseTheme, String, String>pairKeyOutcomeMapper(getAppContext().getString(Strings.operation_get_translation), getAppContext()))
				.doOnNext(responseOrError -> loadingState2.m(false))
				.doOnNext(result -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultSubscriber()));
	}


	/**
	 * The Pair order matters: the fetch reads the request from second and re-attaches first to the
	 * response.
	 */
	public void startTranslationLoading(PhraseTheme phraseTheme, TranslationRequest translationRequest) {
		startLoading(new Pair<>(phraseTheme, translationRequest), MessageAccessor.getMessage(PromptId.STATUS_LOADING_TRANSLATION));
	}
}
