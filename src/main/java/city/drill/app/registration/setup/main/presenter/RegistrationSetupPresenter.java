/*
 * Drives registration as a chain of step operations: native language, then login type, then
 * language to learn, then an optional learning unit, then the register call. Each step passed to
 * executeOperation is handled by a SetupRequestHandler method that asks a child presenter for a
 * result. The matching SetupResultHandler method receives the ok result, stores userInfo or
 * learningLanguageCode, and executes the next step. advanceStep walks the same chain backward
 * using the back variants. Later steps are built from userInfo, so the native language step must
 * succeed before any of them runs.
 */
package city.drill.app.registration.setup.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.operation.ModelProvider;
import city.drill.app.operation.StatefulPresenter;
import city.drill.app.operation.ViewBinder;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.ResultOperation;
import city.drill.app.k0.e.a.a.state.StateOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.registration.RegistrationInteractor;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.LanguageToLearnSetup;
import city.drill.app.registration.login.model.UserType;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.registration.setup.main.event.RegistrationCompletedEvent;
import city.drill.app.registration.setup.existinguser.ExistingUserRequest;
import city.drill.app.registration.setup.main.step.RegisterStep;
import city.drill.app.registration.setup.main.step.SelectLanguageToLearnBackStep;
import city.drill.app.registration.setup.main.step.SelectLanguageToLearnStep;
import city.drill.app.registration.setup.main.step.SelectLearningUnitBackStep;
import city.drill.app.registration.setup.main.step.SelectLearningUnitStep;
import city.drill.app.registration.setup.main.step.SelectLoginTypeBackStep;
import city.drill.app.registration.setup.main.step.SelectLoginTypeStep;
import city.drill.app.registration.setup.main.step.SelectNativeLanguageStep;
import city.drill.app.registration.setup.main.step.StepType;
import city.drill.app.registration.device.model.LearningUnitSetupPresenter;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import java.util.concurrent.TimeUnit;

public class RegistrationSetupPresenter extends
		StatefulPresenter<StateType, ResultOperation, StateOperation> implements ModelProvider,
		ViewBinder {

	final LoginTypePresenter loginTypePresenter;
	final RegistrationInteractor registrationPresenter;
	final LanguageSetupPresenter nativeLanguagePresenter;
	final LanguageToLearnSetup learningLanguagePresenter;
	/**
	 * May be null; in that case hasLearningUnit skips the learning unit step and registration uses
	 * a null unit id.
	 */
	final LearningUnitSetupPresenter<? extends LearningUnit> learningUnitPresenter;
	/**
	 * Set from the native language result and read by every later step, by routeUserType and by
	 * the login type handler.
	 */
	LearningSettings userInfo;
	/**
	 * Code of the chosen language to learn, kept so that back steps and the register step can be
	 * rebuilt without asking again.
	 */
	String learningLanguageCode;

	public RegistrationSetupPresenter(String parentModelName,
	LanguageSetupPresenter nativeLanguagePresenter, LoginTypePresenter loginTypePresenter,
	final LanguageToLearnSetup learningLanguagePresenter,
	final LearningUnitSetupPresenter learningUnitPresenter,
	final RegistrationInteractor registrationPresenter, @ForApplication final Context context) {
		super(context);

		setModelName(parentModelName);

		this.nativeLanguagePresenter = nativeLanguagePresenter;
		this.loginTypePresenter = loginTypePresenter;
		this.registrationPresenter = registrationPresenter;
		this.learningLanguagePresenter = learningLanguagePresenter;
		this.learningUnitPresenter = learningUnitPresenter;

		bindActions();
	}

	private void bindActions() {
		// Handlers are registered in the constructor, so they are in place before start executes
		// the first operation.
		eventStream().registerHandler(new SetupRequestHandler());
		eventStream().registerHandler(new SetupResultHandler());


		// Only registrationPresenter is added before initialize; the other children are added
		// afterwards and bound together by bindChildren.
		addChild(registrationPresenter);
		initialize();

		addChild(loginTypePresenter);

		addChild(nativeLanguagePresenter);

		addChild(learningLanguagePresenter);

		if (learningUnitPresenter != null) {
			addChild(learningUnitPresenter);
		}

		bindChildren();

		// Close clicks on the language-to-learn and login type screens act like back navigation.
		addDisposable(
				learningLanguagePresenter.eventStream().observe(CloseClickedEvent.class)
						.subscribe(closeClickedEvent -> advanceStep()));

		addDisposable(loginTypePresenter.eventStream().observe(CloseClickedEvent.class)
				.subscribe(closeClickedEvent -> advanceStep()));
	}

	/**
	 * Goes one step back and returns whether the current state was handled. On the native language
	 * step it returns what confirmLanguageSelection reports, and any state not listed returns
	 * false.
	 */
	public boolean advanceStep() {
		boolean handled = false;
		StateType state = getState();
		// During RETRY the page state no longer names the step, so the current operation's own
		// state is used instead. For example, a failed RegisterStep gives REGISTRATION, and
		// navigation goes back from there.
		if (state == PageState.RETRY) {
			state = ((StateOperation) getCurrentOperation()).getState();
		}
		if (state == StepType.NATIVE_LANGUAGE_SETUP) {
			handled = nativeLanguagePresenter.confirmLanguageSelection();
		} else {
			// Back from login type reruns native language selection; back from language to learn
			// reruns login type selection.
			if (state == StepType.LOGIN_TYPE) {
				handled = true;
				executeOperation(new SelectNativeLanguageStep());
			} else {
				if (state == StepType.LANGUAGE_TO_LEARN_SETUP) {
					handled = true;
					executeOperation(new SelectLoginTypeBackStep());
				} else {
					if (state == StepType.LEARNING_UNIT_SETUP) {
						handled = true;
						executeOperation(new SelectLanguageToLearnBackStep(userInfo));
					} else if (state == StepType.REGISTRATION) {
						handled = true;
						// Back from registration returns to the learning unit step when one is
						// configured, using the saved language code; otherwise it returns to the
						// language-to-learn step.
						if (hasLearningUnit()) {
							executeOperation(
									new SelectLearningUnitBackStep(userInfo, learningLanguageCode));
						} else {
							executeOperation(new SelectLanguageToLearnBackStep(userInfo));
						}
					}
				}
			}
		}
		return handled;
	}

	boolean hasLearningUnit() {
		return learningUnitPresenter != null;
	}

	public void start() {
		timber.log.Timber.d("start() called");
		// Guard so that repeated start calls do not restart the flow once an operation exists.
		if (getCurrentOperation() != null) {
			timber.log.Timber.d("start(): already started, skipping");
			return;
		}
		executeOperation(new SelectNativeLanguageStep());
	}

	@Override
	public BooleanObservable getLoadingState() {
		return loadingState;
	}

	@Override
	public CharSequenceObservable getMessageText() {
		return lifecycleTracker;
	}

	@Override
	public StringObservable getStatusText() {
		return statusText;
	}


	@Override
	public void onRetryClicked(View v) {
		timber.log.Timber.d("onRetryClicked");
		// The event name includes the current operation's string form, so each step's retries are
		// tracked separately.
		Analytics.trackInteraction(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("RegistrationSetup.Retry." + getCurrentOperation()));
		// Retry reruns the current operation with its original inputs.
		executeOperation((StateOperation) getCurrentOperation());
	}

	/**
	 * Each method answers one step type with a Maybe from a child presenter, composed with
	 * validateOperation for that step and mapped into the step's result type.
	 */
	class SetupRequestHandler {
		@ActionMethod
		public io.reactivex.Maybe<SelectNativeLanguageStep.NativeLanguageResult> handle(final SelectNativeLanguageStep state) {
			// Waits for the native language presenter's confirmed language.
			return nativeLanguagePresenter.observeConfirmedLanguage().toMaybe()
					.compose(validateOperation(state)).map(
							languageSelectionResult -> SelectNativeLanguageStep.NativeLanguageResult.fromResult(languageSelectionResult, state));
		}

		@ActionMethod
		public io.reactivex.Maybe<SelectLoginTypeBackStep.SelectLoginTypeBackResult> handle(final SelectLoginTypeBackStep state) {
			// Null device info means LoginTypePresenter preselects nothing, so going back waits
			// for the user's explicit choice.
			return loginTypePresenter.determineUserType(null).toMaybe()
					.compose(validateOperation(state))
					.map(result -> SelectLoginTypeBackStep.SelectLoginTypeBackResult.create(result, state));
		}

		@ActionMethod
		public io.reactivex.Maybe<SelectLoginTypeStep.SelectLoginTypeResult> handle(final SelectLoginTypeStep state) {
			// The forward direction passes the device info, which lets LoginTypePresenter pick
			// existing user automatically for a registered device without a token.
			return loginTypePresenter.determineUserType(userInfo.registeredDeviceInfo).toMaybe()
					.compose(validateOperation(state)).map(result -> SelectLoginTypeStep.SelectLoginTypeResult.create(result, state))
					.doOnSubscribe(result -> {
						// Runs on subscription. A device that already holds a token logs an
						// anonymous login and posts RegistrationCompletedEvent with the stored
						// code, invited name and token right away, before any login type is
						// chosen.
						if (!StringUtils.isEmpty(userInfo.registeredDeviceInfo.token)) {
							Bundle params = new Bundle();

							params.putString("type", "anonymous");
							Analytics.trackEvent("login", null, params);

							postEvent(new RegistrationCompletedEvent(userInfo.code,
									userInfo.registeredDeviceInfo.invitedUserName,
									userInfo.registeredDeviceInfo.token));
						}
					});
		}

		@ActionMethod
		public io.reactivex.Maybe<SelectLanguageToLearnStep.SelectLanguageToLearnResult> handle(final SelectLanguageToLearnStep state) {
			// The forward step passes true to refreshLanguages; the back step passes false.
			return learningLanguagePresenter.refreshLanguages(state.nativeLanguageData, true).toMaybe()
					.compose(validateOperation(state)).map(

					result -> SelectLanguageToLearnStep.SelectLanguageToLearnResult.create(result, state));
		}

		@ActionMethod
		public io.reactivex.Maybe<SelectLanguageToLearnBackStep.SelectLanguageToLearnBackResult> handle(
				final SelectLanguageToLearnBackStep state) {
			return learningLanguagePresenter.refreshLanguages(state.nativeLanguageData, false).toMaybe()
					.compose(validateOperation(state)).map(
					result -> SelectLanguageToLearnBackStep.SelectLanguageToLearnBackResult.create(result, state));
		}

		@ActionMethod
		public io.reactivex.Maybe<SelectLearningUnitStep.SelectLearningUnitResult> handle(final SelectLearningUnitStep state) {
			// Runs only when hasLearningUnit is true, since this field may be null. The forward
			// step passes load true, which reloads units for the languages. The back step passes
			// false and just waits for the selected unit.
			return learningUnitPresenter.requestLearningUnit(state.languageToLearn, state.nativeLanguageData, true).toMaybe()
					.compose(validateOperation(state)).map(result -> SelectLearningUnitStep.SelectLearningUnitResult.create(result, state));
		}

		@ActionMethod
		public io.reactivex.Maybe<SelectLearningUnitBackStep.SelectLearningUnitBackResult> handle(final SelectLearningUnitBackStep state) {
			return learningUnitPresenter.requestLearningUnit(state.languageToLearn, state.nativeLanguageData, false).toMaybe()
										.compose(validateOperation(state)).map(result -> SelectLearningUnitBackStep.SelectLearningUnitBackResult.create(result, state));
		}

		@ActionMethod
		public io.reactivex.Maybe<RegisterStep.RegisterResult> handle(final RegisterStep state) {
			// The unit id is null when no learning unit step ran. The invitation code and install
			// referrer come from the native language result's device info.
			return registrationPresenter
					.register(state.nativeLanguageData.code, state.languageToLearn,
							state.learningUnitId,
							state.nativeLanguageData.registeredDeviceInfo.invitationCode,
							state.nativeLanguageData.registeredDeviceInfo.installReferrer).toMaybe()
					.compose(validateOperation(state)).map(languageToken -> RegisterStep.RegisterResult.create(languageToken, state));
		}

	}

	/**
	 * Receives ok results and chooses what happens next; each handler ends by executing an
	 * operation, posting an event or routing the user type.
	 */
	class SetupResultHandler {

		@RequestMethod
		public void handle(final SelectNativeLanguageStep.NativeLanguageResult.NativeLanguageOkResult state) {
			// Every later step is built from this object, so it is saved before the next operation
			// starts.
			RegistrationSetupPresenter.this.userInfo = (LearningSettings) state
					.getResult();
			Analytics.setUserProperty("nativeLanguage", userInfo.code);
			Analytics.setUserProperty("installReferrer",
					userInfo.registeredDeviceInfo.installReferrer);
			// Stored as the string true or false.
			Analytics.setUserProperty("invited",
					String.valueOf(
							!StringUtils.isEmpty(userInfo.registeredDeviceInfo.invitationCode)));
			executeOperation(new SelectLoginTypeStep());
		}

		@RequestMethod
		public void handle(final SelectLoginTypeStep.SelectLoginTypeResult.SelectLoginTypeOkResult state) {
			routeUserType(state.getResult());
		}

		@RequestMethod
		public void handle(final SelectLoginTypeBackStep.SelectLoginTypeBackResult.SelectLoginTypeBackOkResult state) {
			routeUserType(state.getResult());
		}

		@RequestMethod
		public void handle(
				final SelectLanguageToLearnStep.SelectLanguageToLearnResult.SelectLanguageToLearnOkResult state) {
			// Saved for the register and back steps; for example, a result with code de makes
			// every later step use de.
			learningLanguageCode = ((NamedCode) state.getResult()).code;
			Analytics.setUserProperty("learningLanguage", learningLanguageCode);
			if (hasLearningUnit()) {
				executeOperation(new SelectLearningUnitStep(userInfo, learningLanguageCode));
			} else {
				executeOperation(new RegisterStep(userInfo, learningLanguageCode, null));
			}
		}

		/**
		 * Same routing as the forward result, but without setting the learningLanguage property.
		 */
		@RequestMethod
		public void handle(
				final SelectLanguageToLearnBackStep.SelectLanguageToLearnBackResult.SelectLanguageToLearnBackOkResult state) {
			learningLanguageCode = ((NamedCode) state.getResult()).code;
			if (hasLearningUnit()) {
				executeOperation(new SelectLearningUnitStep(userInfo, learningLanguageCode));
			} else {
				executeOperation(new RegisterStep(userInfo, learningLanguageCode, null));
			}
		}

		@RequestMethod
		public void handle(
				final SelectLearningUnitStep.SelectLearningUnitResult.SelectLearningUnitOkResult<LearningUnit> state) {
			// The selected unit's id is the only new input; the language code and userInfo come
			// from earlier steps.
			String learningUnitId = state.getResult().id;
			executeOperation(new RegisterStep(userInfo, learningLanguageCode, learningUnitId));
		}

		@RequestMethod
		public void handle(
				final SelectLearningUnitBackStep.SelectLearningUnitBackResult.SelectLearningUnitBackOkResult<LearningUnit> state) {
			String learningUnitId = state.getResult().id;
			executeOperation(new RegisterStep(userInfo, learningLanguageCode, learningUnitId));
		}

		@RequestMethod
		public void handle(final RegisterStep.RegisterResult.RegisterOkResult state) {
			// The sign_up parameters are read from the RegisterStep request rather than from
			// fields, so they match what was sent.
			Bundle params = new Bundle();

			params.putString("nativeLanguage", ((RegisterStep) state.getRequest()).nativeLanguageData.code);
			params.putString("foreignLanguage", ((RegisterStep) state.getRequest()).languageToLearn);
			params.putString("type", "anonymous");
			params.putBoolean("invited", !StringUtils.isEmpty(
					((RegisterStep) state.getRequest()).nativeLanguageData.registeredDeviceInfo.invitationCode));
			Analytics.setUserProperty("registered", String.valueOf(false));
			Analytics.trackEvent("sign_up", null, params);
			// The completion event carries the native code and invited name from the request and
			// the token from the register response.
			postEvent(new RegistrationCompletedEvent(((RegisterStep) state.getRequest()).nativeLanguageData.code,
					((RegisterStep) state.getRequest()).nativeLanguageData.registeredDeviceInfo.invitedUserName,
					((LanguageToken) state.getResult()).token));
		}

		/**
		 * NEW_USER continues to the language-to-learn step. Any other type sends an
		 * ExistingUserRequest without waiting for its result and then reruns the current step.
		 */
		private void routeUserType(final UserType state) {
			if (state == UserType.NEW_USER) {
				executeOperation(new SelectLanguageToLearnStep(userInfo));
			}
			else {
				// The registered flag is false when device info is missing.
				requestIgnoreResult(new ExistingUserRequest(userInfo.code, userInfo.registeredDeviceInfo != null
						&& userInfo.registeredDeviceInfo.registered));

				// re-run the current step after a short delay on the main thread
				bindCompletableQuietly(io.reactivex.Completable.fromAction(() -> {
					executeOperation((StateOperation) getCurrentOperation());
				}).delaySubscription(100L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
			}
		}

	}
}
