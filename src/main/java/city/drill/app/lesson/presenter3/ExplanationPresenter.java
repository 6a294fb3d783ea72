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

import f.g.a.y;

import p.p.f_2;
import p.u.a;

import q.a.c;

import retrofit2.adapter.rxjava.Result;

public class ExplanationPresenter
	extends ServiceViewModel<
		Pair<PhraseTheme, LanguageText>,
		Pair<PhraseTheme, String>> {
	/**
	 * Each request is retried up to two times on error results and keeps its PhraseTheme, so
	 * replies can be matched to their theme.
	 */
	private final f_2<Pair<PhraseTheme, LanguageText>,
		p.f_2<Pair<PhraseTheme, Result<LocalizedTranslation>>>>
									explanationRequest =
		request ->
			createService(ApiService.class)
				.explain(request.second)
				.r(
					ApiResultHelper.retryErrorResultsSingle(2)
				)
				.n0(localizedCommentResult -> new Pair<>(request.first, localizedCommentResult))
				.W0(a.c());

	public ExplanationPresenter(ApiRegistry apiRegistry, y gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
		super(apiRegistry, gson, keyedCrypto, context);

		bindActions();
	}

	/**
	 * L0 shares one request stream between the success and failure subscriptions, so each load
	 * calls the API once.
	 */
	private void bindActions() {
		p.f_2<Pair<PhraseTheme, Result<LocalizedTranslation>>> explanationStatusStream =
			dataSubject
				.T(explanationRequest)
				.x0(p.n.b.a.c())
				.L0()
				;

		addSubscription(
			explanationStatusStream
				.Q(ResultPredicates.pairSuccessPredicate())
				.M(explanation -> c.a("Loaded explanation %1$s", explanation))
				.n0(localizedTranslationPair -> new Pair<>(
					localizedTranslationPair.first,
					localizedTranslationPair.second
						.response()
						.body()
						.translation
				))
				.n0(Result2::ok)
				.M(event -> loadingState2.setValue(false))
				.M(explanationResult -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.R0(resultObserver()));

		addSubscription(
			explanationStatusStream
				.Q(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
				.n0(
					ResultPredicates.<PhraseTheme, LocalizedTranslation, String>pairKeyOutcomeMapper(
						getAppContext()
							.getString(Strings.operation_get_explanation),
						null,
						getAppContext()
					)
				)
				.M(event -> loadingState2.setValue(false))
				.M(errorResult -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.R0(resultObserver()));
	}

	public void loadExplanation(PhraseTheme phraseTheme, LanguageText languageText) {
		loadData(new Pair<>(phraseTheme, languageText), MessageAccessor.getMessage(PromptId.STATUS_LOADING_EXPLANATION));
	}
}
