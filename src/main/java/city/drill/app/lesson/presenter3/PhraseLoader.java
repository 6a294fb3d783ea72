package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.lesson.main.data.api.lesson.PhraseRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.mapping.ResponseBodyMapper;
import city.drill.app.operation.ServiceViewModel;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;

import f.g.a.y;

import p.p.f_2;
import p.u.a;

import q.a.c;

import retrofit2.adapter.rxjava.Result;

public class PhraseLoader extends ServiceViewModel<PhraseRequest, PhraseTheme> {

	/**
	 * Every request calls the phrase endpoint, with up to two retries of error results,
	 * subscribing on a.c().
	 */
	private final f_2<PhraseRequest, p.f_2<Result<PhraseTheme>>> phraseRequest = lineInfo ->
			((LessonApiService) createService(LessonApiService.class))
					.getPhrase(lineInfo)
					.r(ApiResultHelper.retryErrorResultsSingle(2))
					.W0(a.c());

	public PhraseLoader(
			ApiRegistry app,
			y schedulers,
			KeyedCrypto util,
			@ForApplication Context context) {
		super(app, schedulers, util, context);
		bindActions();
	}

	private void bindActions() {
		// Shared so that the success and error subscriptions below use a single network call.
		final p.f_2<Result<PhraseTheme>> actionLoadPhrase = dataSubject
				.T(phraseRequest)
				.x0(p.n.b.a.c())
				.L0();

		// A successful body is mapped and wrapped as Result2 success; loading is then cleared
		// before the result reaches the subscriber.
		addSubscription(actionLoadPhrase
				.Q(ResultPredicates.getSuccessPredicate())
				.M(result -> c.a("Loaded phrase %1$s", result))
				.n0(result -> result.response().body())
				.n0(Result2::success)
				.M(responseOrError -> loadingState2.m(false))
				.M(result -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.R0(resultSubscriber()));


		////////////////////////////////////// outcomes loading
		////////////////////////////////////////////////////////////////////////////////////////////////////

		addSubscription(actionLoadPhrase
				.Q(PredicateUtils.negate(ResultPredicates.getSuccessPredicate()))
				.n0(ResultPredicates.outcomeMapper(getAppContext().getString(Strings.operation_get_phrase), getAppContext()))
				.M(responseOrError -> loadingState2.m(false))
				.M(result -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.R0(resultSubscriber()));
	}


	public void startPhraseLoading(PhraseRequest phraseRequest) {
		startLoading(phraseRequest, MessageAccessor.getMessage(PromptId.STATUS_LOADING_PHRASE));
	}
}
