package city.drill.app.lesson.presenter3;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

import city.drill.app.Strings;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.observable.ValueObservable;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.ProgramMessageEvent;
import city.drill.app.analytics.event.RecognitionResultEvent;
import city.drill.app.analytics.event.TextContentEvent;
import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.messages.keys.status.StatusMessage;
import city.drill.app.part.ActivePartStack;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.core.program.engine.action.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.data.model.util.SpeechResult;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.lesson.PhraseRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.phrase.result.PhraseIteratorResult;
import city.drill.app.phrase.result.SpeechSegment;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.training.engine.model.manager.BaseLessonManager;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.answer.update.SetUpdateFunctionRequest;
import city.drill.app.flow2.ContentTypeMapper;
import city.drill.app.training.ui.content.model.types.ProgramContentType;
import city.drill.app.recognition.status.RecognitionChecks;
import city.drill.app.training.ui.lesson.presenter.support.StateChanges;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.JsonUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.speech.RecognizerController;

import f.g.a.y;

import p.i_2;

/**
 * Base presenter for a lesson screen. It turns lesson-engine callbacks into observable UI state,
 * analytics events and dispatched recognition-state updates. LESSON_EXTRAS and MANAGER are tied to
 * the matching BaseLessonManager subtype.
 */
@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends BaseLessonManager<LESSON_EXTRAS, MANAGER>>
        extends LessonViewModel {

    public BooleanObservable sectionEnded = new BooleanObservable(Boolean.FALSE);
    BooleanObservable initializationFlag;
    i_2 subscription;
    protected Context context;
    public final p.w.b<Object> messageSubject;
    y eventBus;
    MANAGER lessonManager;

    public BooleanObservable busy;

    public BooleanObservable actionInProgress = new BooleanObservable(Boolean.FALSE);
    public ValueObservable lastRecognitionResult = new ValueObservable();
    public BooleanObservable active;

    public BooleanObservable awayDetectionEnabled;

    public BooleanObservable keyboardTypingEnabled;

    public BooleanObservable ready;

    /**
     * Receives engine callbacks. It also keeps the text fields that the debug snapshot shows, and
     * republishes that snapshot after each change.
     */
    class ActionHandler implements PhraseCallbacks {

        String recognizedText = "";

        String phrase;

        String lastCommand;
        String explanation = "";
        String alternativesText = "";

        int errorCount = 0;
        int lessonIndex = 0;
        int attemptCount = 0;

        boolean isVisible = false;
        boolean isFinished = false;
        int attemptCount2 = 0;

        ContentType currentMediaType = null;
        ContentType lastRecognizedType = null;

        void notifyPhraseUpdated() {
            // The same snapshot object is emitted every time. Subscribers see the field values as
            // they are when they print it, not as they were when it was emitted.
            messageSubject.onNext(stateDescription);
        }

        // Debug snapshot of the handler state, rendered only when it is printed
        Object stateDescription = new Object() {
            @Override
            public String toString() {
                return phrase + "\n\n" + lastCommand + "\n\n" + recognizedText + "\n\n" + alternativesText + "\n\n" + explanation + "\n\n" + basketSummary;
            }
        };

        /**
         * Declared after the snapshot, but the snapshot reads it only when toString runs, so the
         * field is set by then.
         */
        String basketSummary = "";

        public void switchPhrase(int phraseIndex,
                                 PhraseTheme phrase,
                                 PhraseTheme previousPhrase,
                                 RestoreMode phraseIteratorType) {

            q.a.c.a("onPhraseSwitched() called with: phraseIndex = %s; phrase = %s; previousPhrase = %s; phraseIteratorType = %s",
                    phraseIndex,
                    phrase,
                    PhraseTheme.shortStringOf(previousPhrase),
                    phraseIteratorType
            );

            // The analytics event is sent only when the iterator type is known. A null type still
            // switches the phrase.
            if (phraseIteratorType != null) {
                Analytics.trackScreenEvent(EventCategory.LESSON,
                        EventAction.PHRASE_SWITCHED,
                        new PhraseIteratorResult(
                                phrase,
                                phraseIteratorType
                        )
                );
            }

            BilingualLesson nextLesson = lessonManager.findTheme(phrase);

            // An empty name is shown when the manager has no theme for the phrase.
            lessonName.set(nextLesson == null ? "" : nextLesson.getName());

            // Skipping recognition is turned off again only when the phrase really changed.
            // Switching to the same phrase, or from null to null, keeps the current flag.
            if (!ObjectUtils.areEqual(phrase, previousPhrase)) {
                dispatch(new SetUpdateFunctionRequest(updateFunction -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(updateFunction);
                    builder.setSkipRecognitionAllowed(false);
                    return builder.build();
                }));
            }

            // The debug text keeps the "phrase=" prefix. A null phrase shows as "phrase=null".
            this.phrase = String.format("phrase=%s", phrase);
            currentPhrase.set(Optional.ofNullable(phrase));

            notifyPhraseUpdated();
        }

        /**
         * Recording failure path: clear the recording flag, report the error, reset recognition,
         * then let RecognitionChecks decide from the next phrase result whether to restart.
         */
        @Override
        public void clearSelection() {
            q.a.c.h("onRecordingFailed");
            recording.set(Boolean.FALSE);
            Analytics.trackScreenEvent(
                    EventCategory.LESSON,
                    EventAction.FAIL,
                    "RECORDING_FAILED"
            );
            LessonPresenter.this.sendEvent(
                    LessonEvent.MEDIA_RECORDER_ERROR_NOTIFICATION,
                    context.getString(Strings.recording_failed)
            );
            // The reset has to run before subscribing, so that any restart starts from a cleared
            // recognition state.
            resetRecognition();

            subscribe(getPhraseObservable(),
                    phraseResult ->
                            RecognitionChecks.restartRecognitionIfNecessaryOrLogError2(
                                    phraseResult,
                                    StatusMessage.ERROR_STATUS_LESSON_RECORDING_FAILURE,
                                    true,
                                    -1,
                                    LessonPresenter.this
                            )
            );
        }

        @Override
        public void onShow() {
            q.a.c.a("onRecognitionReady");
            recognitionReady.set(Boolean.TRUE);
        }

        /**
         * Wraps the session data in one RecognitionSession and passes it to eventSubject for
         * downstream consumers.
         */
        @Override
        public void onRecognitionSessionCompleted(Date start,
                                                  Date end,
                                                  boolean hasErrors,
                                                  RecognizerController<?> recognizerController) {
            q.a.c.a("onRecognitionSessionCompleted: start=%s; end=%s; hasErrors=%b; recognizerController=%s", start, end, hasErrors, recognizerController);

            RecognitionSession.RecognitionSessionBuilder builder = new RecognitionSession.RecognitionSessionBuilder();
            builder.setStart(start);
            builder.setEnd(end);
            builder.setHasErrors(hasErrors);
            builder.setRecognizerController(recognizerController);
            eventSubject.call(builder.build());
        }

        @Override
        public void onStop() {
            q.a.c.a("onRecognitionBusy");
            recognitionReady.set(Boolean.FALSE);
        }

        @Override
        public boolean isActive() {
            return active.get();
        }

        /**
         * Delegates to the presenter. The NOTIFY branch below also calls this with defaults to
         * evaluate a saved result.
         */
        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> resolveActionForHandler(
                ContentType problemType,
                int pauseCount,
                boolean typeTextEnabled,
                boolean requestIsManual,
                boolean recognizeImmediately,
                boolean useConfidence,
                ActionType[] actionTypes) {
            return createRecognitionRequest(
                    problemType,
                    pauseCount,
                    typeTextEnabled,
                    requestIsManual,
                    recognizeImmediately,
                    useConfidence,
                    actionTypes
            );
        }

        @Override
        public void onVoiceDetectionFailed() {
            q.a.c.a("onVoiceDetectionFailed() called");
            voiceDetecting.set(Boolean.FALSE);
            Analytics.trackScreenEvent(
                    EventCategory.LESSON,
                    EventAction.FAIL,
                    "VOICE_DETECTION_FAILED"
            );

            resetRecognition();
        }

        @Override
        public void onRecognitionResultReceived(SpeechResult result,
                                                int waterLevel,
                                                ContentType problemType,
                                                PhraseTheme phrase) {
            LessonPresenter.this.onRecognitionResult(
                    result,
                    waterLevel,
                    problemType,
                    phrase
            );
        }

        @Override
        public void advance() {
            q.a.c.b("onTextToSpeechTimeout");
            LessonPresenter.this.requestService(
                    ProgramStep.SERVICE_NO_INTERRUPT,
                    ProgramStep.TIMEOUT_TEXT_TO_SPEECH
            );
        }

        @Override
        public void markPhraseDone(PhraseTheme phrase) {
            q.a.c.a("refreshPhrase: %1$s", phrase);
            RecognitionResults recognitionResult =
                    lessonManager.getRecognitionResult(phrase);

            // Sends the stored recognition result with the request when the manager has one.
            // Otherwise the phrase is loaded without it.
            sendEvent(
                    LessonEvent.LOAD_PHRASE,
                    recognitionResult == null ?
                            new PhraseRequest(
                                    phrase,
                                    lessonManager.course.id,
                                    lessonManager.getSectionSettings().learningProgramType,
                                    lessonManager.getSectionSettings().sectionType
                            ) :
                            new PhraseRequest(
                                    phrase,
                                    lessonManager.course.id,
                                    lessonManager.getSectionSettings().learningProgramType,
                                    lessonManager.getSectionSettings().sectionType,
                                    recognitionResult
                            )
            );
        }

        @Override
        public boolean isReady() {
            return ready.get();
        }

        @Override
        public void translate(PhraseTheme phrase, String text, String languageFrom, String languageTo) {
            q.a.c.a("translate() called with: phrase = %s; text = %s; languageFrom = %s; languageTo = %s", phrase, text,
                    languageFrom, languageTo);
            sendEvent(LessonEvent.LOAD_TRANSLATION, phrase, new TranslationRequest(text, languageFrom, languageTo));
        }

        /**
         * For each phrase, this lists the native alternatives and then the foreign ones. Kinds
         * whose list is null are left out but keep their heading. Example output:
         * "Alternatives:\nP\nNATIVE:\na\nb\nFOREIGN:\n".
         */
        public void onPhraseTextAlternativesUpdated(HashMap<PhraseTheme, RecognitionResults> alternatives) {
            StringBuilder builder = new StringBuilder();
            builder.append("Alternatives:\n");
            for (PhraseTheme phrase : alternatives.keySet()) {
                RecognitionResults results = alternatives.get(phrase);
                builder.append(phrase + "\n");
                p.f_2.h0(ContentKind.NATIVE, ContentKind.FOREIGN).M(kind -> builder.append(String.valueOf(kind) + ":\n"))
                        .n0(kind -> results.getAlternatives(kind))
                        .Q(list -> list != null).n0(list -> StringUtils.join("\n", list))
                        .M(text -> builder.append(text + "\n")).i1()
                        .g(null);
            }
            alternativesText = builder.toString();
            q.a.c.a("onPhraseTextAlternativesUpdated: " + alternativesText);
            notifyPhraseUpdated();
        }

        /**
         * Clears counters and debug texts. currentMediaType and lastRecognizedType are kept across
         * a reset.
         */
        public void reset() {
            q.a.c.a("reset");
            errorCount = 0;
            lessonIndex = 0;
            attemptCount = 0;

            isVisible = false;
            isFinished = false;

            attemptCount2 = 0;
            lastCommand = "";
            phrase = "";
            recognizedText = "";
            basketSummary = "";
            explanation = "";
            alternativesText = "";
        }

        /**
         * Text to speech is ready, so the lesson starts. The status message is skipped once
         * initializationFlag is set; hideAll is what sets it in this class.
         */
        @Override
        public void onEnd() {
            q.a.c.a("onTextToSpeechInitialized");
            if (!initializationFlag.get()) {
                messageSubject.onNext("Text to speech initialized");
            }
            startLesson();
        }

        @Override
        public void onBegin() {
            q.a.c.a("onTextToSpeechSuccessfullyDone");
            isVisible = false;
            isFinished = false;
        }

        @Override
        public void showSnackbar(String message) {
            q.a.c.b("onTextToSpeechError: %1$s", message);
            sendEvent(
                    LessonEvent.TEXT_TO_SPEECH_ERROR_NOTIFICATION,
                    message
            );
            Analytics.trackScreenEvent(
                    EventCategory.LESSON,
                    EventAction.FAIL,
                    "TEXT_TO_SPEECH_ERROR." + message
            );
            // Playback is resumed after an error only while the lesson is not stopped. A stopped
            // lesson stays silent.
            if (!stopped.get()) {
                resumeTextToSpeech();
            }
        }

        @Override
        public void onComplete() {
            q.a.c.a("onSectionDone");
            LessonPresenter.this.requestService(
                    ProgramStep.SERVICE_NO_INTERRUPT,
                    ProgramStep.SECTION_END
            );
        }

        /**
         * Text to speech failed to initialize. The flag is set first, so a later onEnd does not
         * post the "initialized" message. The error is shown as critical.
         */
        @Override
        public void hideAll() {
            initializationFlag.set(Boolean.TRUE);
            initializing.set(Boolean.FALSE);
            messageSubject.onNext("Initialization error: text to speech initialization failed");
            showError(
                    new HandleErrorRequest(
                            null,
                            MessageAccessor.getError(StatusMessage.ERROR_STATUS_FAILED_TO_INITIALIZE_TEXT_TO_SPEECH),
                            true,
                            ErrorLevel.CRITICAL
                    )
            );
        }

        @Override
        public void onVoiceDetectionStarted2() {
            q.a.c.a("onVoiceDetectionStarted() called");
            voiceDetecting.set(Boolean.TRUE);
        }

        /**
         * Runs for every engine step. It returns true only when the user is judged away and a
         * manual pause is requested. In that case the snapshot is not republished. Every other
         * path returns false.
         */
        @Override
        public boolean onCallNextAction(Command command,
                                        Action action,
                                        Action combiningAction,
                                        PhraseTheme phrase) {

            lastCommand = String.format(
                    "command=%s\naction=%s\ncombiningAction=%s\nthread=%s",
                    command.getName(),
                    Action.describe(action),
                    Action.describe(combiningAction),
                    Thread.currentThread().getName()
            );
            q.a.c.a("onCallNextAction: %1$s", lastCommand);

            // The previous action is finished once the next one is called. The busy flags below
            // are cleared here for the same reason.
            actionInProgress.set(Boolean.FALSE);

            currentAction.set(Optional.ofNullable(action));

            applyHelpSettings(command);

            // A pause at section end or section timeout also marks the section as ended. Any other
            // pause sets only the paused flag.
            if (action.isType(ActionType.PAUSE_ACTION)) {
                if (ArrayUtils.contains(
                        action.getParams().getPrimary(),
                        new PhraseEvent2[]{PhraseEvent2.SECTION_END, PhraseEvent2.SECTION_TIMEOUT}
                )) {
                    sectionEnded.set(Boolean.TRUE);
                }

                LessonPresenter.this.paused.set(Boolean.TRUE);
            }

            i.a.b.b.d_2 stateChange = StateChanges.createStateChange(
                    lessonManager,
                    eventBus,
                    action
            );

            // StateChanges may have no update for this action. In that case nothing is dispatched.
            if (stateChange != null) {
                dispatch(
                        new SetUpdateFunctionRequest(stateChange)
                );
            }

            // All three activity flags are cleared first. The branches below then set at most one
            // of them for the current action.
            recognizing.set(Boolean.FALSE);

            recording.set(Boolean.FALSE);

            playing.set(Boolean.FALSE);

            // The secondary parameter of AUTO_COMPLETE_TYPED_TEXT is read as a Boolean. Only a
            // false value clears the result flags; true falls through to the later branches.
            if (action.isType(ActionType.CLEAR_TYPED_TEXT) ||
                    (action.isAnyType(ActionType.AUTO_COMPLETE_TYPED_TEXT)
                            && !(Boolean) action.getParams().getSecondary())) {
                dispatch(
                        new SetUpdateFunctionRequest(updateFunction -> {
                            RecognitionState.Builder builder = new RecognitionState.Builder(updateFunction);
                            builder.setUnmodifiedUserSpokenRecognitionResult(false);
                            builder.setWrongRecognitionResult(false);
                            return builder.build();
                        })
                );
            } else if (action.isAnyType(ActionType.RECOGNIZE, ActionType.TYPE_TEXT, ActionType.TYPE_TEXT_V2)
                    || (action.isType(ActionType.RECORD)
                    && SPOKEN_ANSWER_TYPES.contains(action.getParams().getPrimary()))) {
                // The previous result and text are dropped before a new answer is collected, so
                // stale text is not shown against the new step.
                lastRecognitionResult.set(null);
                recognizedText = "";
                if (action.isAnyType(ActionType.RECOGNIZE, ActionType.TYPE_TEXT)) {
                    recognizing.set(Boolean.TRUE);
                } else if (action.isType(ActionType.RECORD)) {
                    recording.set(Boolean.TRUE);
                }

                ContentType problemType = (ContentType) action.getParams().getPrimary();

                // A missing language code becomes an empty string, so observers never receive
                // null.
                recognitionLanguage.set(
                        StringUtils.nullToEmpty(
                                lessonManager.getLanguageCode(problemType)
                        )
                );

                // For spoken answers the state is set to "in progress": earlier wrong or empty
                // results are cleared before the answer arrives.
                if (SPOKEN_ANSWER_TYPES.contains(problemType)) {
                    dispatch(
                            new SetUpdateFunctionRequest(updateFunction -> {
                                RecognitionState.Builder builder = new RecognitionState.Builder(updateFunction);
                                builder.setUnmodifiedUserSpokenRecognitionResult(false);
                                builder.setWrongRecognitionResult(false);
                                builder.setLastAnswerIsEmpty(false);
                                builder.setLastAnswerIsInInterruptedOrInProgressState(true);
                                return builder.build();
                            }));
                }

                if (action.isType(ActionType.RECOGNIZE)) {
                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.RECOGNIZE,
                            problemType
                    );
                    lastRecognizedType = problemType;
                } else if (action.isType(ActionType.TYPE_TEXT)) {
                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.TYPE_TEXT,
                            problemType
                    );
                    typing.set(Boolean.TRUE);
                }
            } else if (action.isType(ActionType.RECORD)) {
                if ((ContentType) action.getParams().getPrimary() == ContentKind.QUESTION) {
                    statusMessage.set(MessageAccessor.getStatus(StatusMessage.STATUS_RECORDING_QUESTION));
                } else {
                    statusMessage.set(MessageAccessor.getStatus(StatusMessage.STATUS_RECORDING_ANSWER));
                }
            } else if (action.isAnyType(ActionType.PLAY,
                    ActionType.PLAY_TEXT_TO_SPEECH)) {
                playing.set(Boolean.TRUE);
                ContentType problemType =
                        (ContentType) action.getParams().getPrimary();

                if (action.isType(
                        ActionType.PLAY_TEXT_TO_SPEECH)) {
                    currentMediaType = problemType;

                    // For content-based program messages, the logged media type is taken from
                    // parameter index 2 and not from the primary type.
                    if (problemType == ProgramContentType.CONTENT_BASED_PROGRAM_MESSAGE) {
                        currentMediaType = (ContentType) action.getParams().get(2);
                    }

                    // Operational suggestions take their text from the phrase recording. The
                    // forced-full trigger picks the full text. Every other type logs the current
                    // spoken text.
                    String text = ArrayUtils.contains(
                            problemType,
                            new ContentType[]{ProgramContentType.OPERATIONAL_SUGGESTION_FOREIGN,
                                    ProgramContentType.OPERATIONAL_SUGGESTION_NATIVE}
                    ) ? lessonManager.getPhraseRecording(
                            phrase,
                            problemType
                    ).getText(lessonManager.isInState(
                            TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION
                    )) : spokenText.get().toString();

                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.PHRASE_TTS_PLAY,
                            new TextContentEvent(text, currentMediaType)
                    );
                } else if (problemType ==
                        ProgramContentType.PROGRAM_MESSAGE) {
                    // The secondary parameter is the message key. It resolves the text in the
                    // current lesson and is logged with it.
                    Object key =
                            action.getParams().getSecondary();

                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.MESSAGE_PLAY,
                            new ProgramMessageEvent(
                                    lessonManager.getCurrentLesson().getMessageText(key),
                                    key
                            )
                    );
                } else {
                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.PHRASE_CONTENT_PLAY,
                            new SpeechSegment(
                                    phrase.getContent(problemType),
                                    problemType
                            )
                    );
                }
            } else if (action.isAnyType(ActionType.NOTIFY)) {
                boolean shouldSave;
                TrainingEventType type = (TrainingEventType) action.getParams().getPrimary();
                // Each NOTIFY type decides shouldSave. Only SAVING_STATE can set it to true.
                if (type ==
                        TrainingEventType.PHRASE_EXAMINATION_ENDED) {
                    // No user input since the last phrase: treat the user as away
                    if ((inputMode.get().contains(
                            RecognitionMode.KEYBOARD_TYPING
                    ) ||
                            keyboardTypingEnabled.get())
                            && awayDetectionEnabled.get()
                    ) {
                        q.a.c.a(
                                "onCallNextAction: user is probably away, pausing program"
                        );
                        LessonPresenter.this.requestService(
                                ProgramStep.SERVICE_NO_INTERRUPT,
                                ProgramStep.PAUSE_MANUAL
                        );
                        return true;
                    }

                    shouldSave = false;
                } else if (type ==
                        TrainingEventType.SAVING_STATE) {
                    ControllerState state = (ControllerState)
                            JsonUtils.convert(action.getParams().getSecondary(), ControllerState.class, eventBus);

                    // Only a saved controller state of RESULT_PROCESSING leads to evaluation.
                    // Other states just record the event.
                    shouldSave = (state == ControllerState.RESULT_PROCESSING);
                } else {
                    if (type ==
                            TrainingEventType.PHRASE_INTRODUCTION_STARTED) {
                        // The phrase introduction triggers a state save. The subscription is kept
                        // so it can be released together with the presenter.
                        addSubscription(saveLessonState()
                                .a0(manager ->
                                        q.a.c.a("onCallNextAction: Save lesson state event sent")
                                ));
                    } else if (type ==
                            TrainingEventType.VOICE_COMMAND_ACTIVATION) {
                        // Parameter index 2 holds the command chain. The last entry is the command
                        // that was activated, so the array must not be empty.
                        CommandType[] commandTypes = (CommandType[]) action.getParams().get(2);

                        Analytics.trackScreenEvent(
                                EventCategory.LESSON,
                                EventAction.VOICE_COMMAND_ACTIVATION,
                                new VoiceCommandEvent(
                                        commandTypes[commandTypes.length - 1],
                                        (VoiceCommandEvent.Trigger) action.getParams().get(1),
                                        ActivePartStack.peek()
                                )
                        );
                    }

                    shouldSave = false;
                }

                if (shouldSave) {
                    // The pending result is resolved with defaults: no pauses, typing allowed, not
                    // manual, not immediate, no confidence, no action filter.
                    Pair<PhraseTheme, PhraseResult.RecognitionData> resolvedAction =
                            resolveActionForHandler(
                                    ContentTypeMapper.fromProgramType(lessonManager.shutdown().learningProgramType),
                                    0,
                                    true,
                                    false,
                                    false,
                                    false,
                                    null
                            );

                    // Only recognized or typed answers are evaluated and logged. Other action
                    // types and a null resolution are skipped.
                    if (resolvedAction != null && ArrayUtils.contains(
                            resolvedAction.second.actionType,
                            new ActionType[]{ActionType.RECOGNIZE, ActionType.TYPE_TEXT}
                    )) {
                        Analytics.trackScreenEvent(
                                EventCategory.LESSON,
                                EventAction.USER_RECOGNITION_RESULT_EVALUATION,
                                new RecognitionResultEvent(
                                        resolvedAction.second.evaluate(
                                                lessonManager.getSectionSettings(),
                                                lessonManager.getCurrentPhrase()
                                        ).getValue(),
                                        resolvedAction.second
                                )
                        );
                    }
                }
            }

            notifyPhraseUpdated();
            return false;
        }

        String getLabel() {
            return "";
        }
    }

    /**
     * Event kinds that sendEvent passes to the view.
     */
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

    /**
     * Outcome of a lesson step.
     */
    public enum LessonResult {
        FAIL,
        SUCCESS,
        SKIPPED
    }

    p.p.b<RecognitionSession> eventSubject;
    p.f_2<Boolean> activeSubject;
}
