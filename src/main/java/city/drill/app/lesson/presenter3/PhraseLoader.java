/*
 * Loads a PhraseTheme for each PhraseRequest that the inherited dataSubject emits and delivers it
 * to resultSubscriber() as a Result2. The constructor wires two subscriptions onto one shared
 * request stream: one keeps successful Results and unwraps the response body, the other turns each
 * unsuccessful Result into an outcome Result2 labelled with the get-phrase operation string.
 * startPhraseLoading hands a request and the loading-phrase prompt to the inherited startLoading.
 */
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

import com.squareup.moshi.Moshi;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.adapter.rxjava.Result;

public class PhraseLoader extends ServiceViewModel<PhraseRequest, PhraseTheme> {

	/**
	 * Creates a LessonApiService for each request and subscribes on the io scheduler, so the
	 * network call leaves the caller's thread; every call goes through retryErrorResultsSingle(2)
	 * before any branch sees it.
	 */
	private final Func1<PhraseRequest, rx.Observable<Result<PhraseTheme>>> phraseRequest = lineInfo ->
			((LessonApiService) createService(LessonApiService.class))
					.getPhrase(lineInfo)
					.compose(ApiResultHelper.retryErrorResultsSingle(2))
					.subscribeOn(Schedulers.io());

	public PhraseLoader(
			ApiRegistry app,
			Moshi schedulers,
			KeyedCrypto util,
			@ForApplication Context context) {
		super(app, schedulers, util, context);
		// bindActions must stay after super(): it passes the phraseRequest field to flatMap, and
		// that field is only initialised once super returns.
		bindActions();
	}

	private void bindActions() {
		// flatMap runs requests concurrently, so with two quick requests the later phrase can
		// arrive first; observeOn moves delivery to the main thread, and share() gives both
		// branches one request per item.
		final rx.Observable<Result<PhraseTheme>> actionLoadPhrase = dataSubject
				.flatMap(phraseRequest)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.share();

		// The success and failure filters use the same predicate, one of them negated, so a given
		// Result passes only one of the two filters; response().body() is read only after the
		// success filter.
		addSubscription(actionLoadPhrase
				.filter(ResultPredicates.getSuccessPredicate())
				.doOnNext(result -> Timber.d("Loaded phrase %1$s", result))
				.map(result -> result.response().body())
				.map(Result2::success)
				.doOnNext(responseOrError -> loadingState2.m(false))
				.doOnNext(result -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultSubscriber()));


		////////////////////////////////////// outcomes loading
		////////////////////////////////////////////////////////////////////////////////////////////////////

		addSubscription(actionLoadPhrase
				.filter(PredicateUtils.negate(ResultPredicates.getSuccessPredicate()))
				.map(ResultPredicates.outcomeMapper(getAppContext().getString(Strings.operation_get_phrase), getAppContext()))
				.doOnNext(responseOrError -> loadingState2.m(false))
				.doOnNext(result -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
				.subscribe(resultSubscriber()));
	}


	public void startPhraseLoading(PhraseRequest phraseRequest) {
		startLoading(phraseRequest, MessageAccessor.getMessage(PromptId.STATUS_LOADING_PHRASE));
	}
}
