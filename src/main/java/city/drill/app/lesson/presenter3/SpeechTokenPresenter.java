/*
 * Fetches a speech recognition token, a BillingSession, for a text and keeps the latest one in
 * tokenHolder. Each request builds a TokenState from the text. When a session is held, the
 * TokenState also carries that session's token value, course id and used billing session count. It
 * then calls LessonApiService.getRecognitionApiToken on the io scheduler, turning thrown errors
 * into error Results. The shared result stream splits into a success branch that stores the body
 * and a failure branch that may clear the holder. Both branches clear loadingState2 and report a
 * Result2 to resultObserver().
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.api.model.TokenState;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.operation.ServiceViewModel;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.Strings;

import com.squareup.moshi.Moshi;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

public class SpeechTokenPresenter extends ServiceViewModel<String, BillingSession> {

	/**
	 * Read when each request is built, overwritten on success and set to null on the three premium
	 * or payment failure statuses.
	 */
	ObservableValue<BillingSession> tokenHolder;

	/**
	 * fromCallable defers reading tokenHolder until subscription, so each request uses the session
	 * held at that moment, such as the one stored by the previous success. onErrorResumeNext turns
	 * exceptions, including ones from the callable, into Result.error, so a failed request does
	 * not end the shared flatMap stream.
	 */
	private final rx.functions.Func1<String, Observable<Result<BillingSession>>> tokenRequest =
		text ->
			Observable.fromCallable(() -> tokenHolder.hasValue()
						  ? new TokenState(tokenHolder.getValue().getTokenValue(),
											   tokenHolder.getValue().getCourseId(),
											   tokenHolder.getValue().getUsedBillingSessionsCount(),
											   text)
						  : new TokenState(text))
				.doOnNext(request -> Timber.d("Token request: %s", request))
				.flatMap(request -> ((LessonApiService)createService(LessonApiService.class))
					.getRecognitionApiToken(request)
					.compose(ApiResultHelper.retryErrorResultsSingle(2))
					.subscribeOn(Schedulers.io()))
				.onErrorResumeNext(throwable -> Observable.just(Result.error(throwable)));

	public SpeechTokenPresenter(ObservableValue<BillingSession> tokenHolder, ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
		super(apiRegistry, gson, keyedCrypto, context);

		this.tokenHolder = tokenHolder;

		bindActions();
	}

	private void bindActions() {
		// share gives both branches one upstream, so each request calls the API once. observeOn
		// comes first, so holder and loading-state writes happen on the main thread.
		Observable<Result<BillingSession>> tokenStatusStream =
			dataSubject
				.flatMap(tokenRequest)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.share()
				;

		// On success the body goes into tokenHolder before it is wrapped by
		// getOkResultTransformer, so the holder is already updated when resultObserver() receives
		// the result.
		addSubscription(
			tokenStatusStream
				.filter(ResultPredicates.getSuccessPredicate())
				.map(Result::response)
				.map(Response::body)
				.doOnNext(token -> Timber.d("Loaded token %1$s", token))
				.doOnNext(tokenHolder.asAction())
				.map(ResultUtils.getOkResultTransformer())
				.doOnNext(event -> loadingState2.setValue(Boolean.FALSE))
				.subscribe(resultObserver()));

		// outcomeMapper turns each failed Result into an error Result2, given the
		// operation_get_speech_api_token_data string. loadingState2 is cleared first. At the end,
		// only PAYMENT_PROBLEMS is rebuilt as PREMIUM_RECOGNITION_PAYMENT_PROBLEMS with the same
		// data and message, and other errors pass unchanged.
		addSubscription(
			tokenStatusStream
				.filter(PredicateUtils.negate(ResultPredicates.getSuccessPredicate()))
				.map(ResultPredicates.outcomeMapper(
					getAppContext().getString(Strings.operation_get_speech_api_token_data),
					getAppContext()))

				.doOnNext(event -> loadingState2.setValue(Boolean.FALSE))

				.doOnNext(errorResult -> {
					// Dropping the held session on these statuses means the next TokenState is
					// built from the text alone.
					if (errorResult.hasStatus(
						DataStatus.PAYMENT_PROBLEMS,
						DataStatus.PREMIUM_RECOGNITION_TEMPORARY_UNAVAILABLE,
						DataStatus.PREMIUM_RECOGNITION_FORBIDDEN)) {

						tokenHolder.setValue(null);
					}
				})

				.map(errorResult ->
						errorResult.hasStatus(DataStatus.PAYMENT_PROBLEMS)
						? Result2.<BillingSession>build(
									errorResult.getData(),
									DataStatus.PREMIUM_RECOGNITION_PAYMENT_PROBLEMS,
									errorResult.getErrorMessage())
						: errorResult
					)

				.subscribe(resultObserver()));
	}

	/**
	 * Passes the text and the STATUS_LOADING_SPEECH_API_TOKEN message to the inherited loadData.
	 */
	public void loadSpeechToken(String request) {
		loadData(request, MessageAccessor.getMessage(PromptId.STATUS_LOADING_SPEECH_API_TOKEN));
	}
}
