package city.drill.app.lesson.presenter3;

import android.content.Context;
import android.text.TextUtils;
import city.drill.app.R;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.LanguageText;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.domain.lesson.model.program.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.training.engine.core.LessonPauseType;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.RecognitionData;
import city.drill.app.counter.CounterSet;
import city.drill.app.counter.LessonSession;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.answer.update.SetUpdateFunctionRequest;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.NetworkUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import p.i_2;
import timber.log.Timber;

@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonViewModel {

    public enum LessonEvent {
        UPDATE_TIME,

        SECTION_SWITCHED_NOTIFICATION,

        GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION,
        SPEECH_RECOGNITION_ERROR_NOTIFICATION,
        TEXT_TO_SPEECH_ERROR_NOTIFICATION,
        MEDIA_PLAYER_ERROR_NOTIFICATION,
        MEDIA_RECORDER_ERROR_NOTIFICATION,

        LOAD_PHRASE,
        LOAD_TRANSLATION,
        LOAD_EXPLANATION,

        REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION,
        REPAIR_CANCELLED_NOTIFICATION,

        CHECK_INTERNET_STATUS,

        SAVE_LESSON_STATE
    }

    public enum LessonResult {
        FAIL,
        SUCCESS,
        SKIPPED
    }

    public BooleanObservable initialized = new BooleanObservable(Boolean.FALSE);

    public BooleanObservable commandInProgress = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable isPaused2 = new BooleanObservable(Boolean.FALSE);

    public BooleanObservable helpOnDemandActive = new BooleanObservable(Boolean.FALSE);

    public StringObservable answerState = new StringObservable();

    public ObservableValue<Long> remainingTime = new ObservableValue<>(-1L);

    public ObservableValue<Long> elapsedSeconds;

    public ObservableValue<Long> basketDuration;
    public BooleanObservable basketOverviewActive;
    public BooleanObservable alreadyStopped;
    public p.w.a<TrainingEvent> saveEvents;
    public final p.w.b<Object> messageSubject;

    i_2 scheduler;

    protected Context context;

    AtomicInteger pendingInitCount;

    MANAGER lessonManager;
    p.f_2<Boolean> activeSubject;

    private PauseType helpState;

    Runnable pendingAction;

    class ActionHandler implements PhraseCallbacks {

        String recognizedText = "";
        String explanation = "";
        String basketSummary = "";
        String alternativesText = "";

        int errorCount = 0;
        int lessonIndex = 0;
        int attemptCount = 0;

        boolean isVisible = false;
        boolean isFinished = false;

        int attemptCount2 = 0;

        ContentType currentMediaType = null;
        ContentType lastRecognizedType = null;
        /**
         * The debug text is built on each toString call, so it always shows the current field
         * values.
         */
        Object stateDescription = new Object() {

            @Override
            public String toString() {
                return phrase + "\n\n"
                        + lastCommand + "\n\n"
                        + recognizedText + "\n\n"
                        + alternativesText + "\n\n"
                        + basketSummary + "\n\n"
                        + explanation;
            }
        };

        @Override
        public void onRecognitionSuccess(List<List<String>> stableIPA, List<List<String>> unstableIPA, MatchResult matchResult, String bestTargetIPA, Action lastAction) {
            // Counters are reset only when some IPA was recognized; a result with both lists empty
            // leaves errorCount, lessonIndex and attemptCount unchanged.
            if (!stableIPA.isEmpty() || !unstableIPA.isEmpty()) {
                errorCount = 0;
                lessonIndex = 0;
                attemptCount = 0;
            }
            // recognizedText is assigned inside the log call, so the debug text is updated even
            // when logging is off.
            Timber.a(
                    "onRecognitionSuccess: %1$s",
                    recognizedText = "Recognized:\n[Stable: " + StringUtils.joinMapped(",\n", stableIPA, ss -> "[" + StringUtils.join(", ", ss) + "]")
                            + "Unstable: " + StringUtils.joinMapped(",\n", unstableIPA, ss -> "[" + StringUtils.join(", ", ss) + "]") + "]"
                            + "\nmatchResult: " + matchResult
            );
            notifyPhraseUpdated();
            ContentType contentType = (ContentType) lastAction.getContent().getType();
            boolean validMessage = ANSWER_CONTENT_TYPES.contains(contentType);
            boolean voiceCommand = contentType == FeedbackType.PROGRAM_MESSAGE;
            // The two flags are derived from the content type: the first is true for a program
            // message, or for an answer type when the basket overview is active and the answer is
            // correct. The second is true only for answer types, in one of the listed work modes,
            // with the overview inactive, or when the match target differs from the best target
            // IPA.
            enqueueLessonDialog(matchResult, null, contentType, lastAction.actionType,
                    validMessage && basketOverviewActive.get() && isCorrect.get() || voiceCommand,
                    validMessage &&
                            (ArrayUtils.contains(lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode,
                                    new RecognitionMode[]{RecognitionMode.NO_RECOGNITION, RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                            RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING}) ||
                                    !basketOverviewActive.get() ||
                                    !TextUtils.equals(matchResult.target, bestTargetIPA))
            );
        }

        @Override
        public void onExplain(PhraseTheme phrase, String text, String language) {
            Timber.a("explain() called with: phrase = %s; text = %s; language = %s", phrase, text, language);
            emit(LessonEvent.LOAD_EXPLANATION, phrase, new LanguageText(text, language));
        }

        @Override
        public void setRecordingEnabled(boolean enabled) {
            Timber.a("onPlayerStopped: %b", enabled);
        }

        @Override
        public boolean onRecognitionStopped(PhraseTheme phrase,
                                            ContentType contentType,
                                            MatchResult matchResult,
                                            RecognitionData recognitionData,
                                            int initialSilenceDuration,
                                            int noiseDuration,
                                            Action lastAction,
                                            boolean anySpeechDetected,
                                            boolean anyNetworkOperationIssued,
                                            boolean anyResultDetected,
                                            boolean complete,
                                            boolean handleFailure) {
            Timber.a("onRecognitionStopped: contentType = %s; initialSilenceDuration = %d; noiseDuration = %d; speechDetected = %b; networkDetected = %b; resultDetected = %b; " +
                            "invalidSessionDetected=%b; handleFailure=%b; matchResult = %s; phrase = %s; action=%s; recognitionData=%s;",
                    contentType,
                    initialSilenceDuration,
                    noiseDuration,
                    anySpeechDetected,
                    anyNetworkOperationIssued,
                    anyResultDetected,
                    complete,
                    handleFailure,
                    matchResult,
                    phrase == null ? null : phrase.getText(),
                    lastAction,
                    recognitionData
            );
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.RECOGNITION_RESULT, recognitionData);

            isRecognizing.set(Boolean.FALSE);
            isSpeaking.set(Boolean.FALSE);
            if (lastAction.matchesActionType(ActionType.TYPE_TEXT)) {
                isEditRequested.set(Boolean.FALSE);
            }

            boolean validMessage = ANSWER_CONTENT_TYPES.contains(contentType);
            boolean voiceCommand = contentType == FeedbackType.PROGRAM_MESSAGE;

            if (validMessage) {
                updateState(new SetUpdateFunctionRequest(state -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(state);
                    // A confidence score of -1 marks the confidence as unknown.
                    builder.setConfidenceUnknown(recognitionData.confidenceScore == -1);
                    return builder.build();
                }));
            }

            if (lessonManager.isLearningProgramActive()) {
                // Shows the voice help status only for a perfect match on a voice command while a
                // command is in progress, with wildcards stripped from the matched phrase.
                if (commandInProgress.get() && matchResult != null && matchResult.isPerfect() && contentType == FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND) {
                    answerRelayA.set(MessageAccessor.getMessage(PromptId.STATUS_VOICE_HELP_COMMAND, WordMatcher.stripWildcards(matchResult.original)));
                }
                // This mirrors onRecognitionSuccess, except that auto-complete and clear-text
                // actions never set the first flag, and the second flag compares recognized text
                // with auto-recognized text instead of the IPA target.
                enqueueLessonDialog(matchResult, recognitionData, contentType, lastAction.actionType,
                        !ArrayUtils.contains(lastAction.actionType, new ActionType[]{ActionType.AUTO_COMPLETE_TYPED_TEXT, ActionType.CLEAR_TYPED_TEXT}) &&
                                (validMessage && basketOverviewActive.get() && isCorrect.get() || voiceCommand),
                        validMessage &&
                                (ArrayUtils.contains(lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode,
                                        new RecognitionMode[]{RecognitionMode.NO_RECOGNITION, RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                                RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING})
                                        ||
                                        !basketOverviewActive.get() ||
                                        !TextUtils.equals(recognitionData.recognizedText, recognitionData.autoRecognizedText))
                );
                if (lessonManager.isLearningProgramActive() && !lessonManager.isRecording()) {
                    if (handleFailure) {
                        // A failure with no network operation issued checks internet status when
                        // the device is connected, or reports the no-internet failure otherwise;
                        // both return true.
                        if (!anyNetworkOperationIssued) {
                            if (NetworkUtils.isNetworkConnected()) {
                                requestService(ProgramStep.VOICE_HELP, ProgramStep.HELP_CHECK_INTERNET_STATUS);
                                return true;
                            } else {
                                reportFailure(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_NO_INTERNET, false, false);
                                return true;
                            }

                        } else if (!ArrayUtils.contains(recognitionModes.get().getWorkMode(),
                                new RecognitionMode[]{RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                        RecognitionMode.RECORDING_NO_RECOGNITION,
                                        RecognitionMode.KEYBOARD_TYPING})) {
                            Timber.a("onRecognitionStopped: recognition is probably hung, pausing program");
                            if (!(isEditing.get() || commandInProgress.get())) {
                                requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.RECOGNITION_REPAIR);
                                return true;
                            }
                        } else {
                            // In stepping, recording-only or typing modes the failure only counts
                            // toward errorCount.
                            errorCount++;
                        }
                    }
                    if (validMessage) {
                        // The answer is empty when a recognize or type action has a match with an
                        // empty target, or a recognized text equal to the auto-recognized text; a
                        // TYPE_TEXT_V2 action with no speech detected is also empty.
                        if (((matchResult != null && (StringUtils.isEmpty(matchResult.target) || TextUtils.equals(recognitionData.recognizedText, recognitionData.autoRecognizedText))) &&
                                (lastAction.matchesAnyActionType(ActionType.RECOGNIZE, ActionType.TYPE_TEXT))) ||
                                (lastAction.matchesActionType(ActionType.TYPE_TEXT_V2) && !anySpeechDetected)) {
                            Timber.a("onRecognitionStopped: last answer is empty");
                            updateState(new SetUpdateFunctionRequest(state -> {
                                RecognitionState.Builder builder = new RecognitionState.Builder(state);
                                builder.setLastAnswerEmpty(true);
                                return builder.build();
                            }));
                        } else {
                            updateState(new SetUpdateFunctionRequest(state -> {
                                RecognitionState.Builder builder = new RecognitionState.Builder(state);
                                builder.setLastAnswerEmpty(false);
                                return builder.build();
                            }));
                        }
                    }
                }
            }
            // Returning true tells the caller the failure has been handled here; every other path
            // returns false.
            return false;
        }

        @Override
        public void setStartTime(long startTime) {
            remainingTime.set(startTime);
        }

        @Override
        public void setEndTime(long timeRemaining) {
            Timber.a("onRemainingTimeUpdated: remainingTime = %s", timeRemaining);
            emit(LessonEvent.UPDATE_TIME);

        }

        @Override
        public void onStopReached(ControllerState state, Date stoppedAt) {
            // Reaching the stop clears the in-progress and empty-answer flags before the lesson
            // manager is attached again.
            updateState(new SetUpdateFunctionRequest(aState -> {
                RecognitionState.Builder builder = new RecognitionState.Builder(aState);
                builder.setInProgress(false);
                builder.setLastAnswerEmpty(false);
                return builder.build();
            }));
            attachLessonManager();
        }

        @Override
        public void onPaused(PauseType type) {
            Timber.a("onPaused: %1$s; voiceHelp: %2$b; onDemandHelp: %3$b",
                    type,
                    commandInProgress.get(), helpOnDemandActive.get()
            );
            helpState = type;
            notifyPhraseUpdated();
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PAUSE, type);
            // Section end and section timeout take the section-switch path; every other pause type
            // goes to the branch further down.
            if (ArrayUtils.contains(type, new PauseType[]{LessonPauseType.SECTION_END, LessonPauseType.SECTION_TIMEOUT})) {
                isPaused2.set(Boolean.TRUE);
                isActive.set(Boolean.TRUE);
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.SECTION_END, lessonManager.getSectionResults());
                if (lessonManager.hasNextSection()) {
                    Timber.a("onPaused: section ended, switching to the next one");
                    messageSubject.onNext("onPaused: Section ended. Switching to the next section\n" + answerState.get() + getDebugInfo());
                } else {
                    Timber.a("onPaused: section ended, no more section");
                    messageSubject.onNext("onPaused: lesson ended\n" + answerState.get() + getDebugInfo());
                }
                // The lesson state is saved before switching sections. If the switch reports true,
                // this waits for initialized to become true, marks the lesson as already stopped
                // and presses play/pause once, then completes when isActive next emits a value
                // that is not true. If it reports false, the lesson is stopped, saved again and
                // results are sent.
                addDisposable(
                        saveLessonState()
                                .S(i.a.a.a.e_2.h(scheduler))
                                .F(complete -> switchToNextSection())
                                .G(activate ->
                                        activate ?
                                                j.c.n_2.H(() -> initialized.get())
                                                        .A(PredicateFactory.isTrue())
                                                        .y(_void -> alreadyStopped.set(Boolean.TRUE))
                                                        .y(_void -> handlePlayPauseClick(PressType.SINGLE))
                                                        .C(result ->
                                                                isActive.observe()
                                                                        .t0(PredicateFactory.not(PredicateFactory.isTrue()))
                                                                        .v0()
                                                                        .I()
                                                        )
                                                :
                                                j.c.b.o(() -> {
                                                    messageSubject.onNext("No more sections available");
                                                    return stopLesson()
                                                            .i(saveLessonState())
                                                            .F(complete -> sendResults())
                                                            .L();
                                                })
                                )
                                .K(() -> isPaused2.set(Boolean.FALSE))
                );
            } else {
                isActive.set(Boolean.TRUE);
                messageSubject.onNext("onPaused: Program paused\n" + answerState.get() + getDebugInfo());
                // While muted, any non-tutorial pause pauses the tutorial;
                // TUTORIAL_PAUSE_FOR_ACTION runs the pending action at once, without waiting for a
                // state save.
                if (isMuted.get()) {
                    if (!ArrayUtils.contains(type, new PauseType[]{LessonPauseType.TUTORIAL_PAUSE_FOR_ACTION, LessonPauseType.TUTORIAL_COMPLETED,
                            LessonPauseType.TUTORIAL_INTERRUPTED, LessonPauseType.TUTORIAL_PAUSED})) {
                        setTutorialPaused(true);
                    } else if (type == LessonPauseType.TUTORIAL_PAUSE_FOR_ACTION) {
                        // The field is copied to a local and cleared only after run(), so an
                        // action that sets a new pendingAction while running has it overwritten
                        // with null.
                        Runnable action = pendingAction;
                        if (action != null) {
                            action.run();
                            pendingAction = null;
                        }
                    }
                } else {
                    if (type == LessonPauseType.RESULT_CONFIRMATION) {
                        attemptCount2++;
                    }
                    // the pause reason is handled shortly after the lesson state has been saved
                    addDisposable(
                            saveLessonState()
                                    .r(10L, TimeUnit.MILLISECONDS, j.c.j0.c.a.c())
                                    .B(complete -> Timber.a("onPaused: Save lesson state event sent"))
                                    .a0(complete -> {
                                        // A repair pause reads errorCount before incrementing it,
                                        // so wasIdle is false only on the first repair since the
                                        // last non-empty recognition; onRecognitionSuccess resets
                                        // errorCount to zero when either IPA list has entries.
                                        if (type == LessonPauseType.RECOGNITION_REPAIR) {
                                            boolean wasIdle = errorCount > 0;
                                            errorCount++;
                                            restartSpeechRecognition(lastRecognizedType, wasIdle);
                                        } else if (type == LessonPauseType.RECOGNITION_RESTART) {
                                            attemptCount++;
                                            handlePlayPauseClick(PressType.AUTO);
                                        } else if (type == LessonPauseType.TIMEOUT_TEXT_TO_SPEECH) {
                                            // The previous visibility is passed on and isVisible
                                            // stays true afterwards, so only the first timeout
                                            // restart sees false.
                                            boolean oldIsVisible = isVisible;
                                            isVisible = true;
                                            restartTextToSpeech(currentMediaType, oldIsVisible);
                                        } else if (type == LessonPauseType.ERROR_TEXT_TO_SPEECH) {
                                            // Text-to-speech errors alternate: the first restarts
                                            // speech and sets isFinished, the second clears
                                            // isFinished, reports the failure and auto-presses
                                            // play/pause, so a third error restarts speech again.
                                            if (!isFinished) {
                                                Timber.b("onPaused: first time text to speech error");
                                                isFinished = true;
                                                restartTextToSpeech(currentMediaType, false);
                                            } else {
                                                Timber.b("onPaused: second time text to speech error");
                                                isFinished = false;
                                                reportFailure(PromptId.ERROR_STATUS_LESSON_TTS_FAILURE, true, false);
                                                handlePlayPauseClick(PressType.AUTO);
                                            }
                                        } else if (type == LessonPauseType.ERROR_PLAYER) {
                                            reportFailure(PromptId.ERROR_STATUS_LESSON_PLAYER_FAILURE, true, false);
                                            handlePlayPauseClick(PressType.AUTO);
                                        } else if (type == LessonPauseType.REPAIR) {
                                            activateSingleCommand();
                                        } else if (type == LessonPauseType.MANUAL_STOP) {
                                            stopLesson();
                                        } else if (type == LessonPauseType.TUTORIAL_INTERRUPTED || type == LessonPauseType.PAUSE_FOR_ACTION) {
                                            Runnable action = pendingAction;
                                            if (action != null) {
                                                action.run();
                                                pendingAction = null;
                                            }
                                        } else if (type == LessonPauseType.RESULT_CONFIRMATION) {
                                            // attemptCount2 is incremented before the save is
                                            // scheduled, so the answer is evaluated only from the
                                            // second RESULT_CONFIRMATION pause onward; the first
                                            // confirmation does nothing here.
                                            if (attemptCount2 > 1) {
                                                evaluateAnswerResult();
                                            }
                                        } else {
                                            updateState(new SetUpdateFunctionRequest(aState -> {
                                                RecognitionState.Builder builder = new RecognitionState.Builder(aState);
                                                builder.setInProgress(false);
                                                return builder.build();
                                            }));
                                        }
                                    })
                    );
                }
            }
        }

        @Override
        public void onResume() {
            Timber.a("onResumed");
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.RESUME, null);
            isActive.set(Boolean.FALSE);
            messageSubject.onNext("Program resumed");
        }

        @Override
        public void setIntervalDuration(long duration) {
            elapsedSeconds.set(duration);
        }

        @Override
        public void onSaveEvent(TrainingEvent event) {
            saveEvents.onNext(event);
            LearningUnit course = lessonManager.course;
            // The save command is emitted only when a course is set; saveEvents receives the event
            // in every case.
            if (course != null) {
                emit(BaseLessonPresenter.PresenterCommand.SAVE_EVENT, course.id, event);
            }
        }

        @Override
        public void onStart() {
            Timber.a("onStarted");
            // Starting resets state, zeroes the basket duration and queues an empty lesson dialog
            // whose second flag is true, before attaching the lesson manager.
            reset2();
            isActive.set(Boolean.FALSE);
            basketDuration.set(0L);
            enqueueLessonDialog(null, null, null, null, false, true);
            updateState(new SetUpdateFunctionRequest(aState -> {
                RecognitionState.Builder builder = new RecognitionState.Builder(aState);
                builder.setFinished(false);
                return builder.build();
            }));
            messageSubject.onNext("Program started");
            attachLessonManager();
        }

        @Override
        public void onPhrasesBasketCountersUpdated(Map<PhraseTheme, CounterSet> countersMap) {
            Timber.a("onPhrasesBasketCountersUpdated");
            StringBuilder countersString = new StringBuilder();
            for (Map.Entry<PhraseTheme, CounterSet> phraseCountersEntry : countersMap.entrySet()) {
                // Entries are separated by a newline, so an empty map gives just the header line.
                if (countersString.length() > 0) {
                    countersString.append("\n");
                }
                countersString.append(phraseCountersEntry.getKey().getText() + "\n" +
                        "Counters:\n" + phraseCountersEntry.getValue().toString());
            }
            basketSummary = "Phrase basket counters:\n" + countersString;
            notifyPhraseUpdated();
        }

        @Override
        public void onPause() {
            Timber.a("onStopped");
            isStarted.set(Boolean.TRUE);
            isActive.set(Boolean.TRUE);
            notifyPhraseUpdated();
            messageSubject.onNext("Program stopped\n" + answerState.get() + getDebugInfo());
        }

        @Override
        public void onRecordingStarted() {
            Timber.a("onRecordingStarted");
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.RECORD, "STARTED");
            isAnswering.set(Boolean.TRUE);
        }

        @Override
        public void showMessage(String text) {
            Timber.h("onRecordingError: %1$s", text);
            isAnswering.set(Boolean.FALSE);
            emit(LessonEvent.MEDIA_RECORDER_ERROR_NOTIFICATION, text);
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "RECORDING_ERROR." + text);
            resetRecognition();
        }

        @Override
        public void onFinish() {
            Timber.a("onRecognizerInvalidationFailed");
            // The recognizer is reset after invalidation fails only while isActive is false, which
            // is the resumed state set by onResume.
            if (!isActive.get()) {
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "RECOGNIZER_INVALIDATION");
                resetRecognition();
            }
        }

        @Override
        public void setButtonsEnabled(CommandType[] activeButtons, CommandType[] disabledButtons) {
            checkInternetStatus(activeButtons, disabledButtons);
        }

        @Override
        public void setButtonsEnabled(boolean voiceDetected, boolean success) {
            Timber.a("onVoiceDetectionStopped() called with: voiceDetected = %b; success = %b", voiceDetected, success);
            isRecording.set(Boolean.FALSE);
        }

        @Override
        public void setLocale(Locale locale) {
            String message = context.getString(R.string.tts_error_language_not_available, locale.toString());
            messageSubject.onNext("Initialization error: " + message);
            emit(LessonEvent.TEXT_TO_SPEECH_ERROR_NOTIFICATION, message);
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "TEXT_TO_SPEECH_LOCALE_SET_FAIL." + locale);
            // Text-to-speech resumes after a locale failure only while the program is not active.
            if (!isActive.get()) {
                resumeTextToSpeech();
            }
        }

        void decrementInitCounter() {
            // Initialization is checked only when the last pending initialization finishes and the
            // count reaches exactly zero; extra decrements drive it negative and never trigger it
            // again.
            if (pendingInitCount.decrementAndGet() == 0) {
                Timber.a("decrementCounter: everything is initialized");
                checkInitialized();
            }
        }
    }
}
