package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.analytics.event.CodeChangeEvent;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.core.process.filters.rx.Predicates;
import city.drill.app.action.model.ProcessState;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.lesson.request.command.ResumeLessonIfNecessaryRequest;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.core.program.model.course.data.Course;
import city.drill.app.core.program.model.course.data.LessonContent;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.device.flags.ScheduleFlags;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.connectionspeed.event.ConnectionSpeedTestDone;
import city.drill.app.connectionspeed.query.GetConnectionSpeedTestState;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.phrase.result.PhraseAlternativeResult;
import city.drill.app.recognition.result.ExternalRecognition;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.counter.LessonSession;
import city.drill.app.recording.request.CheckConnectionSpeed;
import city.drill.app.recording.request.HideAnswerIndicator;
import city.drill.app.recording.request.InvalidateRecognizer;
import city.drill.app.recording.request.ShowAnswerIndicator;
import city.drill.app.ui.engine.lesson.session.actions.TriggerTrainingRequest;
import city.drill.app.recognition.presenter.events.HintSetActivatedEvent;
import city.drill.app.recognition.presenter.events.PhraseLearningResultCodeUpdatedEvent;
import city.drill.app.recognition.presenter.events.PhraseTextAlternativeUpdatedEvent;
import city.drill.app.recognition.presenter.events.RecognitionKeyPhraseDetectionStartedEvent;
import city.drill.app.recognition.presenter.events.RecognitionWarmingUpCompletedEvent;
import city.drill.app.recognition.presenter.events.RecordingStoppedEvent;
import city.drill.app.recognition.presenter.events.SpeechRecognitionErrorEvent;
import city.drill.app.recognition.presenter.events.WarmUpEvent;
import city.drill.app.typing.event.TypingStateUpdatedEvent;
import city.drill.app.answer.event.AnswerStateUpdated;
import city.drill.app.answer.event.ViewStateTextUpdated;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.ui.screens.lesson.presenter.events.PlaybackControlClickedEvent;
import city.drill.app.recognition.status.RecognitionChecks;
import city.drill.app.training.presenter.lesson.steps.in.BackgroundConnectionSpeedTest;
import city.drill.app.ui.screens.lesson.presenter.requests.CourseIdRequest;
import city.drill.app.training.presenter.lesson.steps.in.ForegroundConnectionSpeedTest;
import city.drill.app.training.presenter.lesson.steps.in.GetRecognizerController;
import city.drill.app.ui.screens.lesson.presenter.requests.IsAutoCorrectedResultActiveRequest;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.NetworkUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.TypedArrays;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.logging.LogLevel;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.util.speech.SpeechRecognizerImpl2;

import f.g.a.y;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import p.i_2;
import p.m_2;

import static city.drill.app.core.analytics.model.events.Screen.LESSON;
import static city.drill.app.actions.PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE;
import static city.drill.app.actions.PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_PERMISSION;
import static city.drill.app.ui.engine.lesson.LessonSignal.VOICE_DETECTION_STARTED;
import static city.drill.app.ui.engine.lesson.LessonSignal.VOICE_DETECTION_STOPPED;
import static city.drill.app.k0.l.c.b.content.ContentType.PROGRAM_MESSAGE;
import static city.drill.app.lesson.presenter3.LessonPresenter.LessonEvent.SPEECH_RECOGNITION_ERROR_NOTIFICATION;
import static city.drill.app.ui.screens.lesson.presenter.helpers.AnswerStates.applyRecognitionState;
import static city.drill.app.util.TextHelper.toText;
import static city.drill.app.util.speech.RecognitionErrorType.AUDIO_PLAYBACK;
import static city.drill.app.util.speech.RecognitionErrorType.KEY_PHRASE_DETECTION;
import static city.drill.app.util.speech.RecognitionErrorType.NETWORK;
import static city.drill.app.util.speech.RecognitionErrorType.PERMISSION;
import static city.drill.app.util.speech.RecognitionErrorType.PLAY_SERVICES;
import static city.drill.app.util.speech.RecognitionErrorType.RECOGNITION_FAIL;
import static city.drill.app.util.speech.RecognitionErrorType.RECORDING;
import static city.drill.app.util.speech.RecognitionErrorType.VOLUME_SETTINGS;
import static city.drill.app.util.speech.RecognitionErrorType.VOLUME_SETTINGS_DND_MODE;

@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonViewModel {
	public static final Set<HintSetGroup> HINT_GROUPS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new HintSetGroup[0])));

	public enum LessonEvent {
		UPDATE_TIME, SECTION_SWITCHED_NOTIFICATION, GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION, SPEECH_RECOGNITION_ERROR_NOTIFICATION, TEXT_TO_SPEECH_ERROR_NOTIFICATION, MEDIA_PLAYER_ERROR_NOTIFICATION, MEDIA_RECORDER_ERROR_NOTIFICATION, LOAD_PHRASE, LOAD_TRANSLATION, LOAD_EXPLANATION, REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION, REPAIR_CANCELLED_NOTIFICATION, CHECK_INTERNET_STATUS, SAVE_LESSON_STATE
	}

	public enum LessonResult {
		FAIL, SUCCESS, SKIPPED
	}

	m_2 subscription;
	i_2 worker;
	public BooleanObservable initialized = new BooleanObservable(false);
	public BooleanObservable isInternetError = new BooleanObservable(false);
	public BooleanObservable autoCorrectedResultActive;
	public BooleanObservable auxiliaryFlag;
	protected final LessonPresenter<LESSON_EXTRAS, MANAGER>.LessonEngine lessonEngine;
	y adapter;
	protected Context context;
	p.f_2<Boolean> booleanStream;
	ObservableValue<Integer> currentIndex;
	ObservableValue<Optional<LessonContent>> currentContent;
	MANAGER lessonManager;

	class EventHandler {
		@RequestMethod
		public void handle(TypingStateUpdatedEvent event) {
			if (isRecordingHandled.getValue()) {
				if (event.state.state == ProcessState.ERROR) {
					requestIgnoreResult(new HandleErrorRequest(null, event.state.errorMessage, false, LogLevel.VERBOSE));
					reportFailure(PromptId.ERROR_STATUS_LESSON_PLAYER_FAILURE, false, true);
				} else if (event.state.state == ProcessState.INTERRUPTED_INTERNALLY) {
					requestIgnoreResult(new PauseLessonIfNecessaryRequest(PhraseEvent2.AUTO));
				}
			}

			// The dialog is queued on every STARTING event, whatever the earlier state was.
			if (event.state.state == ProcessState.STARTING) {
				enqueueLessonDialog(WordMatcher.matchTextCountOnly(event.state.hint, event.state.text), null, event.contentType, null, false, true);
			}

			// This runs after the checks above, so those checks see the state from the previous
			// event. An ERROR or internal interruption is acted on only when the earlier state was
			// STARTING or OPERATING.
			isRecordingHandled.setValue(ArrayUtils.contains(event.state.state, ProcessState.STARTING, ProcessState.OPERATING));
		}

		@RequestMethod
		public void handle(RecordingStoppedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.RECORD, "STOPPED");
			isAnswering.setValue(false);
			isTyping.setValue(false);
		}

		@RequestMethod
		public void handle(RecognitionWarmingUpCompletedEvent event) {
			// Every warm-up completion lowers the init counter by one, so each warm-up has to
			// report exactly once.
			lessonEngine.decrementInitCounter();
		}

		@RequestMethod
		public void handle(PlaybackControlClickedEvent event) {
			// In keyboard typing mode a playback click toggles play and pause. Otherwise it either
			// edits the result or, when the input is visible, asks for voice help.
			if (!isKeyboardTyping.getValue().contains(RecognitionMode.KEYBOARD_TYPING)) {
				// A pending buffered result, or an edit value without an edit request, sends the
				// click to result editing.
				if (!resultBuffer.getValue() && (!editResultValue.getValue() || isEditRequested.getValue())) {
					if (isInputVisible.getValue()) {
						requestIgnoreResult(new ActivateVoiceCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_LISTEN_ANSWER));
					}
				} else {
					onEditResultClicked(null);
				}
			} else {
				handlePlayPauseClick(PressType.SINGLE);
			}
		}

		@RequestMethod
		public void handle(HintSetActivatedEvent event) {
			if (HINT_GROUPS.contains(event.hintSetGroup)) {
				requestIgnoreResult(new TriggerTrainingRequest(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.START_RECOGNITION_IN_KEY_PHRASE_DETECTION));
			}
		}

		@RequestMethod
		public void handle(RecognitionKeyPhraseDetectionStartedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.RECOGNITION_VOICE_DETECTION_STARTED, null);

			isRecording.setValue(true);
			dispatchEvent(VOICE_DETECTION_STARTED);
		}

		@RequestMethod
		public void handle(WarmUpEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.RECOGNITION_VOICE_DETECTION_STOPPED, null);

			isRecording.setValue(false);
			dispatchEvent(VOICE_DETECTION_STOPPED);
		}

		@RequestMethod
		public void handle(PhraseTextAlternativeUpdatedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.PHRASE_ALTERNATIVE_ADDED, new PhraseAlternativeResult(event.phrase, event.contentType, event.translationVariant, event.originalSource, event.originalAlternativeText, event.mergedAlternativeText));
			lessonEngine.handleAlternatives(event.phraseAlternativesInfo);
		}

		@RequestMethod
		public void handle(AnswerStateUpdated event) {
			// The current index is passed as both index arguments.
			applyRecognitionState(event.answerState, currentIndex.getValue(), currentIndex.getValue(), lessonManager, LessonPresenter.this);
		}

		@RequestMethod
		public void handle(ViewStateTextUpdated event) {
			switch (event.displayType) {
				case STATUS:
					// Each display type updates only its own observable. Display types not listed
					// leave all of them unchanged.
					answerRelayC.setValue(toText(event.text));
					break;
				case PHRASE:
					recognitionState.setValue(event.contentType);
					answerTrigger.setValue(createWordClickableText(toText(event.text), event.contentType));
					break;
				case HINT:
					exitRelay.setValue(toText(event.text));
					break;
			}
		}

		@RequestMethod
		public void handle(PhraseLearningResultCodeUpdatedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.PHRASE_MARK, new CodeChangeEvent(event.oldCode, event.newCode, event.requestedCode));
		}

		@RequestMethod
		public void handle(SpeechRecognitionErrorEvent event) {
			// When no interaction is possible, the error is dropped completely: no message, no
			// failure report and no recognizer restart.
			if (!isInteractionAvailable()) {
				return;
			}

			// isInternetError is set here, before the branches run. A RECOGNITION_FAIL without a
			// detected network later sets isNetworkError to true, but isInternetError stays false
			// for that event.
			boolean isNetworkError = (event.errorType == NETWORK);
			isInternetError.setValue(isNetworkError);
			showMessage(SPEECH_RECOGNITION_ERROR_NOTIFICATION, event.message);
			// Only one branch runs for each error type. The message at the line above has already
			// been shown for every type that gets this far.
			if (event.errorType == PLAY_SERVICES) {
				reportFailure(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, false, false);
				showMessage(LessonPresenter.LessonEvent.GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION);
			} else if (event.errorType == VOLUME_SETTINGS) {
				reportFailure(PromptId.ERROR_STATUS_FAILED_TO_ADJUST_VOLUME_SETTINGS, true, false);
			} else if (event.errorType == VOLUME_SETTINGS_DND_MODE) {
				reportFailure(PromptId.ERROR_STATUS_FAILED_TO_ADJUST_VOLUME_SETTINGS, false, false);
			} else if (event.errorType == PERMISSION) {
				// The recognizer is reset before the new stream is subscribed, so the restart
				// check sees a fresh recognizer.
				resetRecognition();
				subscribe(createLessonStream(event.recognizerController), recognition -> {
					RecognitionChecks.restartRecognitionIfNecessaryOrLogError2(recognition, ERROR_STATUS_LESSON_RECOGNITION_FAILURE_PERMISSION, true, lessonEngine.attemptCount, LessonPresenter.this);
				});
			} else if (ArrayUtils.contains(event.errorType, RECORDING, KEY_PHRASE_DETECTION)) {
				resetRecognition();
				subscribe(createLessonStreamWithAutoPause(event.recognizerController), recognition -> {
					RecognitionChecks.restartRecognitionIfNecessaryOrLogError2(recognition, ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, lessonEngine.attemptCount, LessonPresenter.this);
				});
			} else if (event.errorType == AUDIO_PLAYBACK) {
				reportFailure(PromptId.ERROR_STATUS_LESSON_PLAYER_FAILURE, true, false);
			} else if (event.errorType == RECOGNITION_FAIL) {
				if (event.networkDetected) {
					resetRecognition();
					subscribe(createLessonStreamWithAutoPause(event.recognizerController), recognition -> {
						if (ScheduleFlags.isEnabled()) {
							// With the flag on, an INITIALLY_OK recognition after earlier attempts
							// uses a separate prompt and also opens the security settings. All
							// other results fall back to the normal failure prompt.
							if (recognition.status == ExternalRecognition.Status.INITIALLY_OK && lessonEngine.attemptCount > 0) {
								RecognitionChecks.restartRecognitionIfNecessaryOrLogError2(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_MEIZU_ROM, true, lessonEngine.attemptCount, LessonPresenter.this);
								RecognitionChecks.openMeizuSecuritySettings(LessonPresenter.this);
							} else {
								RecognitionChecks.restartRecognitionIfNecessaryOrLogError2(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, lessonEngine.attemptCount, LessonPresenter.this);
							}
						} else {
							RecognitionChecks.restartRecognitionIfNecessaryOrLogError2(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, lessonEngine.attemptCount, LessonPresenter.this);
						}
					});
				} else {
					// A recognition failure without a detected network is handled like a network error
					isNetworkError = true;
				}
			}

			// Reached both for NETWORK errors and for RECOGNITION_FAIL without a detected network.
			// Recognition restarts only when a connection exists now; otherwise the no-internet
			// failure is reported and recognition is not restarted.
			if (isNetworkError) {
				boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
				if (isNetworkConnected) {
					resetRecognition();
					subscribe(createLessonStreamWithAutoPause(event.recognizerController), recognition -> {
						// lessonIndex limits the check-internet help to the first INITIALLY_OK
						// recovery, because it is incremented right away. Later recoveries take
						// the restart path with the larger of attemptCount and lessonIndex, so at
						// least 1 is passed once the help has run.
						if (recognition.status == ExternalRecognition.Status.INITIALLY_OK && lessonEngine.lessonIndex == 0) {
							lessonEngine.lessonIndex++;
							activateAutoCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_CHECK_INTERNET_STATUS);
						} else {
							RecognitionChecks.restartRecognitionIfNecessaryOrLogError2(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, Math.max(lessonEngine.attemptCount, lessonEngine.lessonIndex), LessonPresenter.this);
						}
					});
				} else {
					reportFailure(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_NO_INTERNET, false, false);
				}
			}
		}
	}

	class CommandHandler {

		@ActionMethod
		public j.c.n_2<Boolean> handle(IsAutoCorrectedResultActiveRequest event) {
			return j.c.n_2.H(() -> (Boolean) autoCorrectedResultActive.getValue());
		}

		@ActionMethod
		public j.c.n_2<Boolean> handle(PauseLessonIfNecessaryRequest event) {
			// The first source covers an isActive that is already true. The second waits until
			// isActive is false, then waits for the paused state within event.timeout. The lesson
			// is paused only if isActive is still false after that wait. With awaitPauseCompletion
			// set, the result waits until isActive turns true.
			return j.c.n_2.e(
				isActive.observe().t0(Predicates.isTrue()).v0(),
				isActive.observe().t0(Predicates.not(Predicates.isTrue())).v0().B(ignored -> {
					return waitForPausedObservable(event.timeout).B(ignored2 -> {
						if (isActive.getValue()) {
							return j.c.n_2.J(true);
						} else {
							return j.c.b.B(() -> {
								pauseLesson(event.pauseType);
							}).h(j.c.n_2.J(true)).q(event.awaitPauseCompletion ? isActive.observe().t0(active -> active) : j.c.i_2.s0());
						}
					});
				}).o(false));
		}

		@ActionMethod
		public j.c.n_2<Boolean> handle(ResumeLessonIfNecessaryRequest event) {
			// This mirrors the pause request with isActive inverted. Resuming reuses the
			// play/pause toggle, so it must run only while isActive is true, which is checked
			// again after the wait.
			return j.c.n_2.e(
				isActive.observe().t0(Predicates.not(Predicates.isTrue())).v0(),
				isActive.observe().t0(Predicates.isTrue()).v0().B(ignored -> {
					return waitForPausedObservable(event.timeout).B(ignored2 -> {
						if (isActive.getValue()) {
							return j.c.b.B(() -> {
								handlePlayPauseClick(PressType.SINGLE);
							}).h(j.c.n_2.J(true)).q(event.awaitResumeCompletion ? isActive.observe().t0(Predicates.not(Predicates.isTrue())) : j.c.i_2.s0());
						} else {
							return j.c.n_2.J(true);
						}
					});
				}).o(false));
		}

		@ActionMethod
		public j.c.n_2<Boolean> handle(InvalidateRecognizer p) {
			return j.c.n_2.H(() -> {
				// Program messages use the voice-command recognizer; all other content uses the
				// main recognizer.
				RecognizerController invalidatedRecognizerController = ContentTypeResolver.isProgramMessage(p.contentType) ? lessonManager.getLessonExtras().sectionSettingsExtra.recognitionSettings.voiceCommandsRecognizerController : lessonManager.getLessonExtras().sectionSettingsExtra.recognitionSettings.recognizerController;

				if (invalidatedRecognizerController instanceof SpeechRecognizerImpl2) {
					Course course = lessonManager.course;
					// A lesson without a course is looked up under "NO_ID". When no course id
					// comes back, a null recognizer controller is applied.
					subscribe(request(new CourseIdRequest(course == null ? "NO_ID" : course.id, false)), (j.c.n0.g_2<Optional>) courseId -> {
						lessonManager.applyRecognizerController(true, (courseId.isPresent() ? (RecognizerController) request(new GetRecognizerController(lessonManager.getLessonExtras().sectionSettingsExtra.userSettings.workMode, lessonManager.course, lessonManager.getLessonExtras().sectionSettingsExtra.recognitionSettings)).f() : null), context);
					});
				} else {
					// Program messages always use RECOGNITION mode here; other content uses the
					// user's work mode.
					lessonManager.applyRecognizerController(true, (RecognizerController) request(new GetRecognizerController(p.contentType == PROGRAM_MESSAGE ? RecognitionMode.RECOGNITION : lessonManager.getLessonExtras().sectionSettingsExtra.userSettings.workMode, lessonManager.course, lessonManager.getLessonExtras().sectionSettingsExtra.recognitionSettings)).f(), context);
				}

				return true;
			});
		}

		/**
		 * Requests a connection speed check. In background mode only the background test is requested.
		 * Otherwise the foreground test waits up to 2 seconds for a fast enough result or a stopped lesson;
		 * a fast enough result activates the success command, the foreground test result activates the failure command.
		 */
		@ActionMethod
		public j.c.n_2<Boolean> handle(CheckConnectionSpeed p) {
			return j.c.d0.p(() -> {
				if (p.background) {
					return request(new BackgroundConnectionSpeedTest());
				}

				// Takes the current test state, then every later ConnectionSpeedTestDone state,
				// and keeps only states that are fast enough.
				j.c.d0 speedAllowed = getBackend().observe(ConnectionSpeedTestDone.class).T0(event -> event.state).Y0(request(new GetConnectionSpeedTestState())).T0(SpeedTestState::isFastEnough).t0(allowed -> allowed).w0().g();
				// Watches isActive changes and reacts only to the lesson becoming inactive.
				j.c.d0 lessonStopped = isActive.observe().w1(1L).t0(active -> !active).w0().g();

				// The foreground test finishes on whichever comes first, a fast enough result or
				// the lesson stopping, and waits no more than 2 seconds. Any result it returns
				// becomes false and fires the failure command. A fast result separately fires the
				// success command, so both commands can be requested.
				return j.c.d0.e(request(new ForegroundConnectionSpeedTest(j.c.b.e(speedAllowed.L(), lessonStopped.L()).p(2L, TimeUnit.SECONDS)))
					.N(x -> Boolean.FALSE)
					.B(failed -> requestIgnoreResult(new ActivateVoiceCommand(p.failureCommand))),
					speedAllowed.B((j.c.n0.g_2<Boolean>) allowed -> requestIgnoreResult(new ActivateVoiceCommand(p.successCommand))),
					lessonStopped);
			}).g0();
		}

		@ActionMethod
		public j.c.n_2<Boolean> handle(HideAnswerIndicator p) {
			return j.c.n_2.H(() -> {
				// Hiding the indicator clears both flags.
				isBlocked.setValue(false);
				isReviewing.setValue(false);
				return true;
			});
		}

		@ActionMethod
		public j.c.n_2<Boolean> handle(ShowAnswerIndicator p) {
			return j.c.n_2.H(() -> {
				// Exactly one flag is true afterwards: a correct answer sets blocked, an incorrect
				// one sets reviewing.
				isBlocked.setValue(p.correct);
				isReviewing.setValue(!p.correct);
				return true;
			});
		}

		@ActionMethod
		public j.c.n_2<Boolean> handle(ActivateVoiceCommand p) {
			return j.c.n_2.H(() -> {
				// The command types are copied into a ProgramStep array before activation.
				activateCommandSafely(TypedArrays.copyArray(p.commandTypes, ProgramStep.class));
				return true;
			});
		}
	}
}
