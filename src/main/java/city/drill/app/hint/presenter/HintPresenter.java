package city.drill.app.hint.presenter;

import android.content.Context;
import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.operation.OperationBase;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowWebPageRequest;
import city.drill.app.action.model2.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.settings.menu.SetSelectedLearningProgram;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.di.qualifiers.LessonElapsedTimeColor;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.recognition.result.SessionController;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recognition.presenter.events.HintSetActivatedEvent;
import city.drill.app.recording.request.HintSetGroupMayBeShown;
import city.drill.app.hint.set.HintSet;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.hint.set.HintTarget;
import city.drill.app.features.speak.program.settings.presets.SpeakSettingsPresets;
import city.drill.app.lesson.presenter3.LessonPresenter;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;
import city.drill.app.training.presenter.lesson.steps.in.ShowLessonSetup;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.ValueHolder;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HintPresenter extends OperationBase {
	public HintAutoShowViewModel hintCallbacks;
	LessonPresenter<?, ?> recognitionController;

	/**
	 * hintsVisible is true exactly when the current hint set targets at least one of these (see
	 * bindActions).
	 */
	public static final HintTarget[] AUTO_SHOW_TARGETS = new HintTarget[]{
			HintTarget.CHANGE_LESSON_DURATION_BUTTON,
			HintTarget.WORD_TRANSLATION,
			HintTarget.REPLAY_BUTTON,
			HintTarget.KNOW_BUTTON,
			HintTarget.PROMPT_BUTTON,
			HintTarget.LISTEN_ANSWER_BUTTON,
			HintTarget.LISTEN_ANSWER_BUTTON_FOR_POTENTIAL_RECOGNITION_PROBLEM,
			HintTarget.RIGHT_BUTTON,
			HintTarget.WRONG_BUTTON,
			HintTarget.RIGHT_DISAGREE_BUTTON,
			HintTarget.GENERAL,
	};
	/**
	 * Hint sets targeting these drive confirmationHintVisible, and in forced groups they open the
	 * lesson setup screen.
	 */
	public static final HintTarget[] CONFIRMATION_TARGETS = new HintTarget[]{
			HintTarget.CHANGE_LESSON_DURATION_CONTROL,
	};
	public BooleanObservable hintsVisible = new BooleanObservable(true);
	public CharSequenceObservable displayText = new CharSequenceObservable();
	public BooleanObservable stopPending = new BooleanObservable(false);
	public BooleanObservable hintConfirmed = new BooleanObservable(false);
	public BooleanObservable tutorialPaused = new BooleanObservable(false);
	public BooleanObservable hintLoading = new BooleanObservable(false);
	public BooleanObservable hintArrowVisible = new BooleanObservable(false);
	public BooleanObservable hintOverlayVisible = new BooleanObservable(false);
	public BooleanObservable hintHighlightVisible = new BooleanObservable(false);
	public BooleanObservable hintSkipVisible = new BooleanObservable(false);
	public BooleanObservable hintBackVisible = new BooleanObservable(false);
	public BooleanObservable hintCloseVisible = new BooleanObservable(false);
	public BooleanObservable hintsEnabled = new BooleanObservable(true);
	public BooleanObservable nextAllowed = new BooleanObservable(true);
	public BooleanObservable previousAllowed = new BooleanObservable(true);
	public BooleanObservable confirmationHintVisible = new BooleanObservable(false);
	public ObservableValue<HintSet> hintSet = new ObservableValue<>(HintSet.NONE);
	public ObservableValue<HintSetGroup> hintSetGroup = new ObservableValue<>(HintSetGroup.NONE);
	/**
	 * Every set that becomes current is added here; the set is emptied when a phrase introduction
	 * starts a new iteration.
	 */
	Set<HintSet> shownHintSets = new HashSet<>();
	Context appContext;
	/**
	 * Cache for getHintVisibleBinding: one binding and one subscription per target. It is declared
	 * before the hintFlag fields because their initializers call that method.
	 */
	Map<HintTarget, BooleanObservable> hintVisibleBindings = new HashMap<>();
	/**
	 * Whether the hint points at a button, under the names the hint bindings read: the recognize
	 * (listen to the answer), prompt and replay buttons, then the three bottom-bar buttons (right,
	 * wrong, know). A shown hint lifts its button above the overlay.
	 */
	public final BooleanObservable hintFlagOne = getHintVisibleBinding(HintTarget.LISTEN_ANSWER_BUTTON),
			hintFlagTwo = getHintVisibleBinding(HintTarget.PROMPT_BUTTON),
			hintFlagThree = getHintVisibleBinding(HintTarget.REPLAY_BUTTON),
			hintFlagFour = getHintVisibleBinding(HintTarget.RIGHT_BUTTON),
			hintFlagFive = getHintVisibleBinding(HintTarget.WRONG_BUTTON),
			hintFlagSix = getHintVisibleBinding(HintTarget.KNOW_BUTTON);
	/** The divider under the hint, and the hint row, show while hints are visible. */
	public final BooleanObservable dividerVisible = hintsVisible, dividerVisibility = hintsVisible, visible = hintsVisible;
	/** The auto-show settings model under the names the hint bindings read. */
	public HintAutoShowViewModel autoShow, autoShowViewModel;
	public LessonViewModel valueStrategy;
	public LessonViewModel partialStrategy;
	public LessonViewModel stepStrategy;
	public LessonViewModel durationStrategy;
	public LessonViewModel expertStrategy;
	public LessonViewModel promptStrategy;
	public LessonViewModel disagreeStrategy;
	public LessonDurationModel defaultQueue;
	public LessonTimerPresenter timedCache;
	ObservableValue<Integer> lessonElapsedColor;
	/**
	 * Latest settings from the constructor's stream, read by pickStrategy and ensureManualMode to
	 * choose by work mode. It is volatile because the stream's subscriber writes it.
	 */
	volatile LearningSettings userState;


	/**
	 * Field initializers, including the six target bindings, have already run here. hintCallbacks,
	 * lessonElapsedColor and appContext must be set before bindActions, which makes
	 * TimedCacheStrategy from them and subscribes to hintCallbacks.
	 */
	public HintPresenter(HintAutoShowViewModel hintCallbacks, LessonPresenter<?, ?> recognitionController, @LessonElapsedTimeColor ObservableValue<Integer> lessonElapsedColor, Observable<LearningSettings> userStateStream, @ForApplication Context appContext) {
		HintPresenter s1 = this;
		s1.hintCallbacks = hintCallbacks;
		s1.autoShow = s1.autoShowViewModel = hintCallbacks;
		s1.recognitionController = recognitionController;
		s1.lessonElapsedColor = lessonElapsedColor;
		s1.appContext = appContext;
		s1.addSubscription(userStateStream.subscribe(us -> s1.userState = us));

		bindActions();
	}

	/**
	 * Ends the active group, first updating auto-show counters when asked and the group is
	 * auto-show. In group [A,B,C], unconfirmed: at A both the set and group counters rise; at B
	 * only the set counter rises. If confirmed and the group completes on confirm, both go to max
	 * instead.
	 */
	private void applyHintGroupState(boolean incrementAutoShowCounterIfNeeded) {
		if (incrementAutoShowCounterIfNeeded && hintSetGroup.get().isAutoShow()) {
			hintCallbacks.incrementHintSetCounterOrMax(hintSet.get(), hintConfirmed.get() && hintSetGroup.get().completesOnConfirm());
			if (hintConfirmed.get() && hintSetGroup.get().completesOnConfirm()) {
				hintCallbacks.incrementHintSetGroupCounterOrMax(hintSetGroup.get(), true);
			} else if (ArrayUtils.indexOf(hintSet.get(), hintSetGroup.get().getHintSets()) == 0) {
				hintCallbacks.incrementHintSetGroupCounter(hintSetGroup.get());
			}

		}
		// Forced groups end as NONE_FORCE, others as NONE. The group change subscription then
		// clears hintConfirmed and, for non-tutorial groups, runs advanceHintSet.
		hintSetGroup.set(hintSetGroup.get().isForced() ? HintSetGroup.NONE_FORCE : HintSetGroup.NONE);
	}

	private void onCommandEvent(SessionController a) {
		switch (a.actionType) {
			case FLAGS_REMOVED:
				// Element 2 of the event data is an array of triggers; the group is ended only
				// when tutorial mode is among the removed flags.
				if (ArrayUtils.contains(TrainingTrigger.TUTORIAL_MODE, (Object[]) a.getData().get(2))) {
					applyHintGroupState(true);
				}
				break;
			case COMMAND_SWITCHED:
				// The event's values are the switched command's types themselves.
				CommandType[] command = a.getData().getValues();
				// Switched commands are ignored while the lesson presenter disables command
				// handling.
				if (!recognitionController.commandHandlingDisabled.get()) {
					onCommandSwitched(command);
				}
				break;
		}
	}

	/**
	 * Moves to the set after the current one in the active group's sequence. After a group change
	 * the current set is usually from the old group, so when indexOf reports it absent as -1 the
	 * search starts at the first set.
	 */
	private void advanceHintSet() {
		HintSet[] activeSequence = hintSetGroup.get().getHintSets();
		int currentPosition = ArrayUtils.indexOf(hintSet.get(), activeSequence);
		findNextHintSet(activeSequence, currentPosition);
	}

	/**
	 * Checks each later set in turn, skipping those that are not allowed or, in auto-show groups,
	 * whose auto-show limit is spent. Example: in [A,B,C] from A, if B and C are both skipped the
	 * recursion reaches the last position and the group ends. Depth is bounded by the group's
	 * length.
	 */
	private void findNextHintSet(HintSet[] activeSequence, int currentPosition) {
		if (currentPosition < activeSequence.length - 1) {
			int nextPosition = currentPosition + 1;
			HintSet set = activeSequence[nextPosition];
			if (isHintSetAllowed(set)) {
				if (!hintSetGroup.get().isAutoShow() || hintCallbacks.isHintSetAutoShowAllowed(set)) {
					hintSet.set(set);
				} else {
					findNextHintSet(activeSequence, nextPosition);
				}
			} else {
				findNextHintSet(activeSequence, nextPosition);
			}
		} else {
			hintSetGroup.set(hintSetGroup.get().isForced() ? HintSetGroup.NONE_FORCE : HintSetGroup.NONE);
		}
	}

	private void bindActions() {
		getBus().register(new HintSetActionHandler());
		getBus().register(new HintActionHandler());
		// Mapping of mock models to fields: partial is the base MockState, duration is the course
		// mock, step is recognition listening, expert is the stepping mock, prompt is stepping
		// with recognized text, value is partial text and disagree is the expert result mock.
		partialStrategy = new MockState();
		durationStrategy = new CourseMockState();
		stepStrategy = new RecognitionMockState();
		expertStrategy = new StepMockState();
		promptStrategy = new RecognizedMockState();
		valueStrategy = new PartialMockState();
		disagreeStrategy = new ExpertMockState();
		timedCache = new TimedCacheStrategy(appContext);
		// Seeds the timer circle from the timings at progress × 1000; the constructor sets
		// progress to 47640, so this asks for 47,640,000.
		timedCache.updateTimeCircle(
				timedCache.getTimingsAt(timedCache.progress.get() * 1000)
		);
		defaultQueue = new DefaultStrategy();

		addChild(hintCallbacks);
		attachChildren();

		addChild(partialStrategy);
		addChild(durationStrategy);
		addChild(stepStrategy);
		addChild(expertStrategy);
		addChild(promptStrategy);
		addChild(valueStrategy);
		addChild(disagreeStrategy);
		addChild(timedCache);
		addChild(defaultQueue);
		addSubscription(hintSet.changes()
				.doOnNext(b -> timber.log.Timber.d("Activated hint set %s", b))
				.subscribe(hintCallbacks::setCurrentHintSet));
		// Only sets that point at an auto-show target make the hint row visible; a set with no
		// such target hides it.
		addSubscription(hintSet.changes().map(b -> b.hasTarget(AUTO_SHOW_TARGETS)).subscribe(hintsVisible.setAction()));
		// Next is allowed only while hints are visible and previous is not. Example: visible with
		// previous false gives true.
		addSubscription(rx.Observable.combineLatest(hintsVisible.changes(), previousAllowed.changes(), (v, a) -> v && !a).subscribe(nextAllowed.setAction()));
		// Previous is allowed only when hints are disabled and the replay button is the hint's
		// target.
		addSubscription(rx.Observable.combineLatest(hintsEnabled.changes(), getHintVisibleBinding(HintTarget.REPLAY_BUTTON).changes(), (enabled, r) -> !enabled && r).subscribe(previousAllowed.setAction()));
		// A shared chain: it logs each entered set, publishes whether the set targets the duration
		// control, and drops repeats. Only in forced groups does it pass values on; the
		// subscription below and its inner completable both read this one chain.
		io.reactivex.Flowable activationStream = hintSet.stream()
				.doOnNext(v -> Analytics.logEvent(EventCategory.PROGRAM, EventAction.HINT_ENTER, v))
				.map(b -> b.hasTarget(CONFIRMATION_TARGETS)).doOnNext(confirmationHintVisible.setConsumer()).distinctUntilChanged()
				.filter(v -> hintSetGroup.get().isForced())
				.share();
		addSubscription(activationStream.filter((io.reactivex.functions.Predicate<Boolean>) v -> v)
				.subscribe(
						v -> {
							// Opens the lesson setup screen. The screen is handed a completable
							// that completes when the chain next reports false, i.e. when a later
							// set no longer targets the duration control.
							requestIgnoreResult(new ShowLessonSetup(true, activationStream.filter((io.reactivex.functions.Predicate<Boolean>) b -> !b).firstOrError().ignoreElement()));
						})
		);
		addSubscription(hintSet.changes()
						.doOnNext(b -> shownHintSets.add(b))
				.subscribe(b -> {
							String message =
															b.hasTarget(HintTarget.GENERAL) && b.hasMessage() ? MessageAccessor.getMessage(b.getMessageId()) : "";
							displayText.set(message);
						}));
		// Any group change resets the confirmation. Tutorial groups are not advanced here: their
		// sets arrive through activateHintSet2.
		addSubscription(hintSetGroup.changes().doOnNext(c -> hintConfirmed.set(false)).filter(c -> !c.isTutorial()).subscribe(c -> advanceHintSet()));
		addSubscription(stopPending.changes().filter(b -> hintSetGroup.get().isTutorial()).subscribe(b -> {
			if (b) {
				// In tutorial groups a pending stop question pauses the tutorial. When the
				// question ends, the tutorial resumes unless the close was confirmed, because a
				// confirmed close sends TUTORIAL_STOP instead.
				sendCommand(LessonPresenter2.PresenterCommand.TUTORIAL_PAUSE, false, true);
			} else {
				if (!hintConfirmed.get()) {
					sendCommand(LessonPresenter2.PresenterCommand.TUTORIAL_RESUME);
				}
			}
		}));
		addSubscription(recognitionController.saveEvents.subscribe(state -> {
			onProgramState(state);
		}));
		addSubscription(recognitionController.getBlockStream().subscribe(this::onCommandEvent));
		}

	// ---- The names the lesson presenter uses for the members here (it holds this as its playback
	// controller: hints swap the real view models for mock ones). ----

	/** The hint state whose changes decide which view models the screen binds. */
	public final ObservableValue<HintSet> state = hintSet;

	/** The playback speed the lesson asked for last. */
	public final ObservableValue<Float> speed = new ObservableValue<>(1f);

	public LessonViewModel getPlaybackState(LessonViewModel lessonModel) {
		return pickStrategy(lessonModel);
	}

	public LessonTimerPresenter getPlaybackControls(LessonTimerPresenter timerPresenter) {
		return pickCache(timerPresenter);
	}

	public void setSpeed(Float value) {
		speed.set(value);
	}

	public void setPaused(boolean paused) {
		tutorialPaused.set(paused);
	}

	/** Completes once a manual hint group is active. */
	public io.reactivex.Completable awaitPlayback() {
		return ensureManualMode();
	}

	/** Closes visible hints; true when there were any (so a back press is used up). */
	public boolean isPlaybackAvailable(boolean incrementAutoShowCounterIfNeeded) {
		return closeHints(incrementAutoShowCounterIfNeeded);
	}

	/**
	 * Closes with no extra action for the case where the user declines the close.
	 */
	public boolean closeHints(boolean incrementAutoShowCounterIfNeeded) {
		return closeHintsIfVisible2(incrementAutoShowCounterIfNeeded, null);
	}

	public boolean closeHintsIfVisible2(boolean incrementAutoShowCounterIfNeeded, rx.functions.Action0 closeNotConfirmedExtraAction) {
		timber.log.Timber.d(
				"closeHintsIfVisible() called with: incrementAutoShowCounterIfNeeded = %b; closeNotConfirmedExtraAction = %s", incrementAutoShowCounterIfNeeded, closeNotConfirmedExtraAction
		);
		// Returns false and changes nothing when neither the hint row nor the confirmation hint is
		// showing.
		boolean visible = hintsVisible.get() || confirmationHintVisible.get();
		if (visible) {
			if (hintSetGroup.get().needsCloseConfirmation()) {
				// Guards the close action so it runs at most once, even if it is reached by more
				// than one path.
				ValueHolder<Boolean> calledTotallyCloseAction = new ValueHolder<>(false);
				rx.functions.Action0 totallyCloseAction = () -> {
					if (calledTotallyCloseAction.getValue()) {
						return;
					}
					calledTotallyCloseAction.setValue(true);
					timber.log.Timber.d("closeHintsIfVisible: confirmed");

					// hintConfirmed is set before stopPending is cleared, so the stopPending
					// subscription does not send a resume for a confirmed close.
					hintConfirmed.set(true);
					if (hintSetGroup.get().isTutorial()) {
						sendCommand(LessonPresenter2.PresenterCommand.TUTORIAL_STOP, false);
					} else {
						applyHintGroupState(incrementAutoShowCounterIfNeeded);
					}
					stopPending.set(false);
				};
				HintSet lastVisibleSet = hintSet.get();
				HintSetGroup activeGroup = hintSetGroup.get();
				// hint sets are still left in the group: ask before stopping it
				if (
						ArrayUtils.indexOf(lastVisibleSet, activeGroup.getHintSets()) != activeGroup.getHintSets().length - 1 &&
						(!activeGroup.usesActualData() || lastVisibleSet.getShowLimit() <= 1 || hintCallbacks.getRemainingAutoShowCount(lastVisibleSet) <= 0)
				   &&
						(activeGroup.getShowLimit() <= 1 || hintCallbacks.getRemainingGroupAutoShowCount(activeGroup) <= 0)
				   ) {
					// Pauses a tutorial group while the question is open.
					stopPending.set(true);
					bindSingle(
							request(new ShowConfirmationMessageRequest(MessageAccessor.getMessage(PromptId.ACTION_CONFIRM_TUTORIAL_STOP_MESSAGE))),
							s -> {
								// Cleared first whatever the answer. On decline the caller's extra
								// action runs, for example the next tutorial step.
								stopPending.set(false);
								if (s == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED) {
									totallyCloseAction.call();
								} else if (closeNotConfirmedExtraAction != null) {
									closeNotConfirmedExtraAction.call();
								}
							}
					);
				} else {
					totallyCloseAction.call();
				}
			} else {
				applyHintGroupState(incrementAutoShowCounterIfNeeded);
			}
		}
		// True even when the close still waits on the question, so a back press counts as handled.
		return visible;
	}

	public BooleanObservable getHintVisibleBinding(HintTarget target) {
		timber.log.Timber.d(
				"getHintVisibleBinding: %s", target
		);
		// Repeated calls for one target return the same binding, so each target gets only one
		// subscription on hintSet.
		BooleanObservable binding = hintVisibleBindings.get(target);
		if (binding == null) {
			binding = new BooleanObservable();
			addSubscription(
					hintSet.changes().map(b -> b.hasTarget(target)).subscribe(binding.setAction()));
			hintVisibleBindings.put(target, binding);
		}
		return binding;
	}

	/**
	 * Groups using actual data keep the real duration model; others get DefaultStrategy, which
	 * shows a fixed 10.
	 */
	public LessonDurationModel pickQueue(LessonDurationModel r) {
		return hintSetGroup.get().usesActualData() ? r : defaultQueue
				;
	}

	// mock view models stand in for the real ones while a hint set shows mock data
	public LessonViewModel pickStrategy(LessonViewModel rm) {
		// The real model is kept when the set asks for ACTUAL data, or for AUTO in a group using
		// actual data. Otherwise the choice goes by set and then by work mode. Example:
		// WORD_TRANSLATION in a mock group with the explicit-choice stepping mode gives
		// expertStrategy (the stepping mock); any other mode gives the listening mock.
		return (hintSet.get().displayDataMode == HintSet.DisplayDataMode.AUTO && hintSetGroup.get().usesActualData()) ||
				hintSet.get().displayDataMode == HintSet.DisplayDataMode.ACTUAL
				? rm :
				hintSet.get() == HintSet.CHANGE_LESSON_DURATION ||
				hintSet.get() == HintSet.CHANGE_LESSON_DURATION_DIALOG
						? durationStrategy :
				(
				hintSet.get() == HintSet.WAIT_FOR_ANSWER ||
				hintSet.get() == HintSet.WORD_TRANSLATION ||
				hintSet.get() == HintSet.TASK_REPLAY ||
				hintSet.get() == HintSet.KNOW_ANSWER
				) ? (
				userState.userSettings.workMode == RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE ?
				expertStrategy :
				stepStrategy
		) :
				(
				hintSet.get() == HintSet.TAKE_PROMPT ||
				hintSet.get() == HintSet.LISTEN_ANSWER ||
				hintSet.get() == HintSet.LISTEN_ANSWER_FOR_POTENTIAL_RECOGNITION_PROBLEM
				) ?
				(userState.userSettings.workMode == RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE ? promptStrategy :
				stepStrategy
				) : (hintSet.get() == HintSet.VALUE_ANSWER ? valueStrategy : (hintSet.get() == HintSet.RIGHT_DISAGREE_BUTTON ? disagreeStrategy : partialStrategy));
	}

	/**
	 * Groups using actual data keep the real timer; others get the fixed-timings
	 * TimedCacheStrategy.
	 */
	public LessonTimerPresenter pickCache(LessonTimerPresenter um) {
		return hintSetGroup.get().usesActualData() ? um : timedCache
				;
	}

	public void onProgramState(TrainingEvent s) {
		switch (s.eventType) {
			case ACTION:
				Action a = (Action) s.extraData.get();
				switch (a.actionType) {
					case NOTIFY:
						TrainingEventType t = (TrainingEventType) a.getData().first();
						switch (t) {
							// A new phrase iteration forgets which sets were shown.
							case PHRASE_INTRODUCTION_STARTED_NEW_ITERATION:
								shownHintSets.clear();
								break;
						}
						// Every NOTIFY action returns here; other action types only break out of
						// the switch.
						return;
				}
				break;
			case PROGRAM_RESUMED:
			case PROGRAM_STARTED:
				// A program start or resume ends any non-tutorial group as NONE_FORCE; a running
				// tutorial group is kept.
				if (!hintSetGroup.get().isTutorial()) {
					hintSetGroup.set(HintSetGroup.NONE_FORCE);
				}
		}
	}

	public boolean isHintGroupComplete(HintSetGroup group) {
		// True only if the group itself and each of its sets still allow auto-show; it stops at
		// the first set that does not. For a group with no sets it is the group's own answer.
		boolean complete = hintCallbacks.isHintSetGroupAutoShowAllowed(group);
		if (complete) {
			for (HintSet hintSet : group.getHintSets()) {
				complete &= hintCallbacks.isHintSetAutoShowAllowed(hintSet);
				if (!complete) {
					return complete;
				}
			}
		}
		return complete;
	}

	@SuppressWarnings("unused")
	public void onHintClicked(View hintView) {
		timber.log.Timber.d("onHintClicked");
		if (!hintsVisible.get() && !confirmationHintVisible.get()) {
			timber.log.Timber.d("onHintClicked: invalid call, not visible");
		}
		Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, String.format("Hint: %s", hintSet.get()));
		HintSetGroup group = hintSetGroup.get();
		// Three routes: groups closing on click end here, tutorial groups move on by command, and
		// other groups count the view when auto-show and advance to the next set.
		if (group.closesOnClick()) {
			closeHints(true);
		} else if (hintSetGroup.get().isTutorial()) {
			// A mid-group set that closes before the next step goes through the close path. If the
			// user declines to stop, the extra action sends the next step.
			if (hintSet.get().closesBeforeNextStep() && ArrayUtils.indexOf(hintSet.get(), group.getHintSets()) != group.getHintSets().length - 1) {
				closeHintsIfVisible2(true, () -> sendCommand(LessonPresenter2.PresenterCommand.TUTORIAL_NEXT_STEP, false));
			} else {
				sendCommand(LessonPresenter2.PresenterCommand.TUTORIAL_NEXT_STEP, false);
			}
		} else {
			if (hintSetGroup.get().isAutoShow()) {
				hintCallbacks.incrementHintSetCounter(hintSet.get());
			}
			advanceHintSet();
		}
	}

	@SuppressWarnings("unused")
	public void onHintCloseClicked(View hintView) {
		timber.log.Timber.d("onHintCloseClicked");
		if (!hintsVisible.get() && !confirmationHintVisible.get()) {
			timber.log.Timber.d("onHintCloseClicked: invalid call, not visible");
		}
		Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, String.format("Hint.Close: %s", hintSet.get()));
		// In tutorial groups where the set closes before the next step, declining to stop moves
		// the tutorial one step on.
		closeHintsIfVisible2(true, hintSetGroup.get().isTutorial() && hintSet.get().closesBeforeNextStep() ? () -> sendCommand(LessonPresenter2.PresenterCommand.TUTORIAL_NEXT_STEP, false) : null);
	}

	@SuppressWarnings("unused")
	public void setHintsEnabled(boolean hintsEnabled) {
		this.hintsEnabled.set(hintsEnabled);
	}

	public io.reactivex.Completable ensureManualMode() {
		// Lazy: nothing happens until the completable is subscribed. With no group active, it
		// picks a manual group by work mode: explicit-choice stepping gives
		// MANUAL_STEPPING_RECOGNITION, recording without recognition gives MANUAL_RECORDING,
		// anything else gives MANUAL_REGULAR_RECOGNITION.
		return io.reactivex.Completable.fromAction(
				() -> {
					if (ArrayUtils.contains(hintSetGroup.get(), new HintSetGroup[]{HintSetGroup.NONE, HintSetGroup.NONE_FORCE})) {
						hintSetGroup.set(
								ArrayUtils.contains(userState.userSettings.workMode, new RecognitionMode[]{RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE}) ?
								HintSetGroup.MANUAL_STEPPING_RECOGNITION :
										(ArrayUtils.contains(userState.userSettings.workMode, new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION}) ? HintSetGroup.MANUAL_RECORDING : HintSetGroup.MANUAL_REGULAR_RECOGNITION))
						;
					}
				}
		)
				.andThen(
						hintSetGroup.stream()
								.filter(group -> ArrayUtils.contains(group, new HintSetGroup[]{HintSetGroup.NONE, HintSetGroup.NONE_FORCE}))
								.firstOrError().ignoreElement()
				);
	}

	public void activateHintSet2(HintSetGroup hintSetGroup, HintSet hintSet) {
		timber.log.Timber.d(
				"activateHintSet() called with: hintSetGroup = %s; hintSet = %s", hintSetGroup, hintSet
		);
		HintSetGroup lastGroup = this.hintSetGroup.get();
		HintSet lastSet = this.hintSet.get();
		// Leaving an auto-show tutorial group counts the set it was showing. The group is counted
		// too when the group changes or when that set was the group's first.
		if (lastGroup.isAutoShow() && lastGroup.isTutorial()) {
			hintCallbacks.incrementHintSetCounter(this.hintSet.get());
			if (
					lastGroup != hintSetGroup || ArrayUtils.indexOf(lastSet, lastGroup.getHintSets()) == 0
			) {
				hintCallbacks.incrementHintSetGroupCounter(lastGroup);
			}
		}
		// The group goes first: its change subscription clears the confirmation and may advance
		// within a non-tutorial group, and the set assigned next then overrides that choice.
		this.hintSetGroup.set(hintSetGroup);
		this.hintSet.set(hintSet);
	}

	boolean isHintSetAllowed(HintSet set) {
		return true;
	}

	public boolean onCommandSwitched(CommandType[] command) {
		return false;
	}

	/** A one-off command for the lesson presenter with its values (as LessonPresenter2.sendCommand). */
	void sendCommand(LessonPresenter2.PresenterCommand command, Object... arguments) {
		requestAction(command, arguments);
	}


	class HintActionHandler {
		@RequestMethod
		public void handle(HintSetActivatedEvent e) {
			// Bus requests carrying a group and set make that pair current, applying the counting
			// in activateHintSet2.
			activateHintSet2(e.hintSetGroup, e.hintSet);
		}
	}

	class HintSetActionHandler {
		@ActionMethod
		public Maybe<Boolean> handle(HintSetGroupMayBeShown e) {
			// Answers the bus question lazily, with isHintGroupComplete evaluated when the Maybe
			// is subscribed.
			return Maybe.fromCallable(() ->
				HintPresenter.this.isHintGroupComplete(e.hintSetGroup)
			);
		}
		@ActionMethod
		public Maybe<Boolean> handle(SetSelectedLearningProgram p) {
			return Maybe.fromAction(
					() -> {
						if (p.learningProgramName == SpeakSettingsPresets.EXPERT.name && HintPresenter.this.hintCallbacks.isHintSetGroupAutoShowAllowed(HintSetGroup.AUTO_EXPERT_MODE_SELECTED)) {
							// Shows the expert-mode web page. The group counter is raised only
							// when the page request succeeds, so the page auto-shows until the
							// group's limit is spent. The Maybe itself completes empty.
							execute(request(new ShowWebPageRequest<>(
								MessageAccessor.getString(PromptId.SETTINGS_WORDS_EXPERT_MODE_HINT_ADDRESS)
								, false, false)).doOnSuccess(a -> {
										HintPresenter.this.hintCallbacks.incrementHintSetGroupCounter(HintSetGroup.AUTO_EXPERT_MODE_SELECTED);
									})
							.ignoreElement());
						}
					}

			);
		}
	}

	/**
	 * The base mock with partial recognized text and the value area visible.
	 */
	class PartialMockState extends MockState {
		PartialMockState() {
			recognizedText.set(MessageAccessor.getString(PromptId.HINT_MOCK_RECOGNIZED_TEXT_PARTIAL, false));
			valueVisible.set(true);
		}
	}

	/**
	 * Mock of the listening step in plain recognition mode, with its buttons, task and active
	 * dictionary section.
	 */
	class RecognitionMockState extends MockState {
		RecognitionMockState() {
			replayButtonVisible.set(true);
			microphoneVisible.set(true);
			knowButtonVisible.set(true);
			isListening.set(true);
			isRecognitionActive.set(true);
			sessionInfos.set(Optional.of(SectionType.ACTIVE_DICTIONARY));
			lessonWords.set(Optional.of(new PhraseTheme()));
			answerVisible.set(false);
			promptButtonVisible.set(true);
			listenButtonVisible.set(true);
			taskVisible.set(true);
			recognitionModes.set(Optional.of(RecognitionMode.RECOGNITION));
		}
	}

	/**
	 * The stepping mock plus the partial recognized text.
	 */
	class RecognizedMockState extends StepMockState {
		RecognizedMockState() {
			recognizedText.set(MessageAccessor.getString(PromptId.HINT_MOCK_RECOGNIZED_TEXT_PARTIAL, false));
		}
	}

	/**
	 * Mock of explicit-choice stepping, with the step button and the answer hidden.
	 */
	class StepMockState extends MockState {
		StepMockState() {
			replayButtonVisible.set(true);
			stepButtonVisible.set(true);
			knowButtonVisible.set(true);
			answerVisible.set(false);
			promptButtonVisible.set(true);
			listenButtonVisible.set(true);
			sessionInfos.set(Optional.of(SectionType.ACTIVE_DICTIONARY));
			lessonWords.set(Optional.of(new PhraseTheme()));
			taskVisible.set(true);
			recognitionModes.set(Optional.of(RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE));
			durationVisible.set(false);
		}
	}

	/**
	 * Shared mock base: it shows the mock theme, phrase and recognition language, and the phrase
	 * and translation are visible without a loading state.
	 */
	class MockState extends LessonViewModel {
		MockState() {
			title = MessageAccessor.getAudioWithFlag(PromptId.HINT_MOCK_THEME, false);
			// The phrase arrives from the audio stream, and the subscription is tied to this
			// model's lifetime.
			addSubscription(MessageAccessor.getAudio(PromptId.HINT_MOCK_PHRASE).stream().subscribe(phrase.setConsumer()));
			recognitionLanguage = MessageAccessor.getAudioWithFlag(PromptId.HINT_MOCK_RECOGNITION_LANGUAGE, false);
			phraseVisible.set(true);
			translationVisible.set(true);
			isLoading.set(false);
			durationVisible.set(false);
		}
	}

	/**
	 * Mock of the result screen: the right, wrong and disagree buttons show at once, and the
	 * result stays hidden until a 4-second timer on the main thread turns it on.
	 */
	class ExpertMockState extends MockState {
		ExpertMockState() {
			recognizedText.set(MessageAccessor.getString(PromptId.HINT_MOCK_RECOGNIZED_TEXT_PARTIAL, false));
			rightButtonVisible.set(true);
			resultVisible.set(false);
			durationVisible.set(true);
			wrongButtonVisible.set(true);
			disagreeButtonVisible.set(true);
			recognitionModes.set(Optional.of(RecognitionMode.RECOGNITION));
			addSubscription(rx.Observable.timer(4L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).map(s -> true).subscribe(resultVisible.setAction()));
		}
	}

	/**
	 * Course mock for the duration hints: only the course title and duration show, with controls
	 * and progress hidden.
	 */
	class CourseMockState extends LessonViewModel {
		CourseMockState() {
			title = MessageAccessor.getAudioWithFlag(PromptId.HINT_MOCK_COURSE, false);
			controlsVisible.set(false);
			progressVisible.set(false);
			durationVisible.set(true);
		}
	}

	class TimedCacheStrategy extends LessonTimerPresenter {
		TimedCacheStrategy(Context appContext) {
			// Every request gets the same timings: 60 minutes total with 30 elapsed and 30
			// remaining, i.e. 3,600,000 ms and twice 1,800,000 ms.
			super(
					l -> {
						ProgramTimings.Builder builder = new ProgramTimings.Builder();
						builder.setTotalDuration(TimeUnit.MINUTES.toMillis(60L));
						builder.setElapsedDuration(TimeUnit.MINUTES.toMillis(30L));
						builder.setRemainingDuration(TimeUnit.MINUTES.toMillis(30L));
						return builder.build();
					},
					HintPresenter.this.lessonElapsedColor,
					appContext
			);
			progress.set(47640);
		}
	}

	class DefaultStrategy extends LessonDurationModel {
		DefaultStrategy() {
			updateDisplay(10);
		}
	}

}
