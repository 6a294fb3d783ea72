package city.drill.app.lesson.presenter3;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableBridge;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.model.util.AlternativePart;
import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest.ConfirmationResult;
import city.drill.app.part.ActivePartStack;
import city.drill.app.engine.events.parts.LessonContext;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.engine.voice.commands.processing.input.CommandInput;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.training.model.state.PhraseEvent;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.counter.LessonSession;
import city.drill.app.counter.PhraseAlternativeHandler;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.answer.update.SetUpdateFunctionRequest;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.errors.ErrorLevel;
import java.util.List;
import java.util.concurrent.TimeUnit;

import p.i_2;

import static city.drill.app.engine.events.rx.functions.RxPredicates.identityPredicate;
import static city.drill.app.engine.events.rx.functions.RxPredicates.negateSingle;
import static city.drill.app.engine.voice.commands.model.Commands.*;

@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonViewModel {
    public final p.w.b<Object> messageSubject;
    public BooleanObservable actionInProgress = new BooleanObservable(false);

    public BooleanObservable busy;
    public BooleanObservable alreadyStopped;
    public BooleanObservable pauseRequested;

    public BooleanObservable helpConfirmAlternativeActive = new BooleanObservable(false);
    public BooleanObservable listenAnswerPending = new BooleanObservable(false);
    public BooleanObservable commandInProgress = new BooleanObservable(false);
    public BooleanObservable helpOnDemandActive = new BooleanObservable(false);

    i_2 scheduler;

    private PauseType helpState;

    public ObservableValue<Long> basketDuration;
    BooleanObservable isTutorialDone;

    MANAGER lessonManager;

    public enum LessonEvent {
        UPDATE_TIME, SECTION_SWITCHED_NOTIFICATION,
        GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION, SPEECH_RECOGNITION_ERROR_NOTIFICATION,
        TEXT_TO_SPEECH_ERROR_NOTIFICATION, MEDIA_PLAYER_ERROR_NOTIFICATION,
        MEDIA_RECORDER_ERROR_NOTIFICATION,

        LOAD_PHRASE, LOAD_TRANSLATION, LOAD_EXPLANATION,
        REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION, REPAIR_CANCELLED_NOTIFICATION,
        CHECK_INTERNET_STATUS, SAVE_LESSON_STATE;
    }


    public enum LessonResult {FAIL, SUCCESS, SKIPPED}

    void confirmAlternativePart(AlternativeText alternativeInfo, int partNumber,
                                ContentType contentType, PhraseTheme phrase) {
        q.a.c.a("confirmAlternativePart() called with: alternativeInfo = %s; partNumber = %d; contentType = %s; phrase = %s", alternativeInfo, partNumber, contentType, phrase.getText());
        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.CONFIRM_ALTERNATIVE, alternativeInfo.alternativeParts.get(partNumber));

        AlternativePart part = alternativeInfo.alternativeParts.get(partNumber);
        // A part that does not match the manager's phrase variations for this content type is
        // declined at once, with no dialog.
        if(!PhraseAlternativeHandler.isCorrectAlternativePart(part, lessonManager.getPhraseVariations(contentType))) {
            q.a.c.a("confirmAlternativePart: decline alternative part automatically");
            activateAutoCommand(HELP_CONFIRM_ALTERNATIVE, FAILURE);
        } else {
            // The confirming flag is set before the dialog is shown and cleared on every result,
            // so recognition state never stays in confirming mode after an answer.
            requestIgnoreResult(new SetUpdateFunctionRequest(old -> {
                RecognitionState.Builder builder = new RecognitionState.Builder(old);
                builder.setConfirmingAlternativePart(true);
                return builder.build();
            }));

            subscribeAction(request(new ShowConfirmationMessageRequest(
                    MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_ALTERNATIVE_PART_TITLE),
                    MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_ALTERNATIVE_PART_MESSAGE,
                            part.alternative.text, WordMatcher.stripWildcards(part.original.text)),
                    MessageAccessor.getMessage(PromptId.ACTION_YES),
                    MessageAccessor.getMessage(PromptId.ACTION_NO),
                    helpConfirmAlternativeActive.toFlowable2().t0(negateSingle(identityPredicate())).w0().L())), (ConfirmationResult result) -> {
                q.a.c.a("confirmAlternativePart: %s", result);
                switch (result) {
                    case CONFIRMED:
                        requestIgnoreResult(new SetUpdateFunctionRequest(old -> {
                            RecognitionState.Builder builder = new RecognitionState.Builder(old);
                            builder.setConfirmingAlternativePart(false);
                            return builder.build();
                        }));
                        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.ALTERNATIVE_CONFIRMED, alternativeInfo.alternativeParts.get(partNumber));
                        activateAutoCommand(HELP_CONFIRM_ALTERNATIVE, SUCCESS);
                        break;
                    // A cancelled dialog is treated the same as a "no".
                    case NOT_CONFIRMED:
                    case CANCELED:
                        requestIgnoreResult(new SetUpdateFunctionRequest(old -> {
                            RecognitionState.Builder builder = new RecognitionState.Builder(old);
                            builder.setConfirmingAlternativePart(false);
                            return builder.build();
                        }));

                        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.ALTERNATIVE_NOT_CONFIRMED, alternativeInfo.alternativeParts.get(partNumber));
                        activateAutoCommand(HELP_CONFIRM_ALTERNATIVE, FAILURE);
                        break;
                }
            });
        }
    }

    public void setPhraseText(CharSequence phrase) {
        // The phrase is stored trimmed, so leading and trailing whitespace never reaches the
        // answer value.
        answerRelayB.setValue(StringUtils.trimmed(phrase).toString());
    }

    void confirmPhraseExclude() {
        q.a.c.a("confirmPhraseExclude() called");

        // The lesson is paused if necessary before the exclude dialog is shown; only CONFIRMED
        // excludes the phrase, and any other result does nothing.
        subscribeAction(request(new PauseLessonIfNecessaryRequest(PhraseEvent.PHRASE_EXCLUDE_CONFIRMATION))
            .F(ignored -> request(
                    new ShowConfirmationMessageRequest(
                            null,
                            MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_EXCLUDE),
                            MessageAccessor.getMessage(PromptId.ACTION_YES),
                            MessageAccessor.getMessage(PromptId.ACTION_NO),
                            isActive.toFlowable2().t0(negateSingle(identityPredicate())).w0().L())
            )), (ConfirmationResult result) -> {
            q.a.c.a("confirmPhraseExclude: %s", result);
            switch (result) {
                case CONFIRMED:
                    activateAutoCommand(VOICE_HELP, HELP_EXCLUDE);
                    break;
                default:
                    break;
            }
        });
    }

    public j.c.b stopLesson() {
        return j.c.b.o(() -> {
            q.a.c.a("stopLesson");

            cancelRepair();
            lessonManager.clearErrors();


            // The returned completion waits until the started flag becomes true.
            return isStarted.toFlowable2().t0(identityPredicate()).v0().I();
        });
    }

    public boolean isRecognitionEnabled() {
        // Without section settings, recognition counts as disabled.
        if(lessonManager.getSectionSettings() == null) return false;

        RecognitionMode workMode = lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode;
        // These modes either do no speech recognition or take the answer by explicit choice or
        // typing.
        if (ArrayUtils.contains(workMode, new RecognitionMode[]{RecognitionMode.NO_RECOGNITION, RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE, RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING}))
            return false;

        return true;
    }

    protected j.c.d0<Boolean> checkStopSucceeded() {
        // Only SKIPPED and SUCCESS count as a stopped lesson; FAIL maps to false.
        return requestStop(true).N(result -> ArrayUtils.contains(result, new LessonResult[]{LessonResult.SKIPPED, LessonResult.SUCCESS}));
    }

    void evaluateAnswerResult() {
        q.a.c.a("evaluateAnswerResult() called");
        subscribeAction(request(new ShowConfirmationMessageRequest(
                null,
                MessageAccessor.getSpannedMessage(PromptId.ACTION_EVALUATE_ANSWER_RESULT),
                MessageAccessor.getMessage(PromptId.ACTION_WRONG_ALTERNATE),
                MessageAccessor.getMessage(PromptId.ACTION_RIGHT_ALTERNATE),
                isActive.toFlowable2().t0(negateSingle(identityPredicate())).w0().L())), (ConfirmationResult result) -> {
            q.a.c.a("evaluateAnswerResult: %s", result);
            switch (result) {
                // The positive button carries the "wrong" label, so CONFIRMED marks the answer
                // wrong and NOT_CONFIRMED marks it right; a cancel does nothing.
                case CONFIRMED:
                    activateCommandSafely(VOICE_HELP, HELP_WRONG);
                    break;
                case NOT_CONFIRMED:
                    activateCommandSafely(VOICE_HELP, HELP_RIGHT);
                    break;
            }
        });
    }

    protected j.c.d0<LessonResult> requestStop(boolean withConfirmation) {
        // A lesson that is started and already stopped is reported as SKIPPED without prompting or
        // sending results again.
        if (isStarted.getValue() && alreadyStopped.getValue())
            return j.c.d0.M(LessonResult.SKIPPED);

        // When the lesson is started, the pause and confirmation steps are skipped and the chain
        // goes straight to saving state and sending results.
        return (isStarted.getValue() ? j.c.n_2.J(Boolean.TRUE)
                : request(new PauseLessonIfNecessaryRequest(PhraseEvent.AUTO))
                .H(value -> withConfirmation
                        ? request(new ShowConfirmationMessageRequest(MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_STOP_TITLE)))
                        .A(ignored -> pauseRequested.setValue(true)).B(result -> pauseRequested.setValue(false))
                        .N(result -> result == ConfirmationResult.CONFIRMED)
                        .E(identityPredicate())
                        : j.c.n_2.J(Boolean.TRUE))
                .F(confirmed -> stopLesson().S(confirmed)))
                .A(identityPredicate()).F(v -> saveLessonState()).F(aVoid -> sendLessonResults(true))
                .K(aBoolean -> aBoolean ? LessonResult.SUCCESS : LessonResult.FAIL).g0(LessonResult.FAIL);
    }

    void resetRecognition() {
        sendPauseError(false);
    }

    void switchToCommand(p.p.b<Boolean> onSwitchedCallback,
                         boolean presentInActionQueue, boolean isRecognizing, boolean isPlaying, CommandType... commands) {
        // A second switch while one is pending, or while a pause is under way, is dropped and
        // logged rather than queued.
        if (actionInProgress.getValue()) {
            q.a.c.h("switchToCommand: there is another pending switching operation active, skipping");
            return;
        }
        if (isPaused.getValue()) {
            q.a.c.h("switchToCommand: there is another pending pausing operation active, skipping");
            return;
        }

        // The flag is raised only when the lesson is not active, so an active lesson never blocks
        // the next switch through this guard; it is cleared again only when pairing fails.
        actionInProgress.setValue(!isActive.getValue());
        // The command array must hold at least one element, and two when the first is VOICE_HELP
        // or VOICE_HELP_CUSTOM, since index 1 is read with no length check.
        if (commands[0] == VOICE_HELP) {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.VOICE_COMMAND_ACTIVATION,
                    new VoiceCommandEvent(commands[1], VoiceCommandEvent.ActivationType.BUTTON,
                            ActivePartStack.peek()));
            // Adding or marking an answer right needs an updated recognition result; when that
            // update fails, the request falls back to a plain resume instead.
            if (ArrayUtils.contains(commands[1], new CommandType[]{HELP_ADD, HELP_RIGHT}) && !updateRecognitionResult())
                commands = new CommandType[]{VOICE_HELP, RESUME};
        }

        if (commands[0] == VOICE_HELP_CUSTOM) {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.VOICE_COMMAND_ACTIVATION,
                    new VoiceCommandEvent(commands[1], VoiceCommandEvent.ActivationType.BUTTON,
                            ActivePartStack.peek()));
            // A custom "yes" is turned into "no" when a result is pending and the recognition
            // result cannot be updated, keeping the first command.
            if (isPendingResult.getValue() && ArrayUtils.contains(commands[1], new CommandType[]{HELP_YES}) && !updateRecognitionResult())
                commands = new CommandType[]{commands[0], HELP_NO};
        }


        CommandType[] finalCommands = commands;
        // The lambda reads finalCommands because commands may be reassigned above and so cannot be
        // captured; if pairing fails the in-progress flag is released, and the callback, when
        // given, always receives the pairing outcome.
        lessonManager.updateLessonState((Boolean pairingPassed) -> {
                    if (!pairingPassed) {
                        actionInProgress.setValue(false);
                    }

                    if (onSwitchedCallback != null) onSwitchedCallback.call(pairingPassed);
                },
                presentInActionQueue, isRecognizing, isPlaying, finalCommands);
    }

    void reportFailure(MessageType messageType, boolean showEditDialog, boolean allowResume) {
        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, messageType);
        showErrorMessage(MessageAccessor.getSpannedMessage(messageType), showEditDialog, allowResume);
    }

    void requestSwitch(p.p.b<Boolean> onSwitchedCallback, boolean productive, boolean isRecognizing, CommandType... commands) {
        applyHelpSettings(lessonManager.getCurrentState());
        // The action-queue flag is true only when no command, on-demand help or pending
        // listen-answer is active.
        switchToCommand(onSwitchedCallback, !commandInProgress.getValue() && !helpOnDemandActive.getValue() && !listenAnswerPending.getValue(), productive, isRecognizing, commands);
    }

    void showErrorMessage(CharSequence message, boolean activateEditDialog, boolean allowResume) {
        requestIgnoreResult(new HandleErrorRequest(null, message, activateEditDialog, ErrorLevel.CRITICAL));

        sendPauseError(allowResume);
    }

    void switchToCommandQuiet(p.p.b<Boolean> onSwitchedCallback, boolean isRecognizing, CommandType... commands) {
        // The flag passed as "productive" is true when the lesson is not active.
        requestSwitch(onSwitchedCallback, !isActive.getValue(), isRecognizing, commands);
    }

    void sendPauseError(boolean allowResume) {
        // The silent error pause is only used while loading
        if (allowResume && !loadingState.getValue())
            allowResume = false;

        // When the resume flag survives the check above, the silent error pause is sent; otherwise
        // the plain error pause is sent, so callers outside loading always get PAUSE_ERROR.
        requestService(SERVICE_NO_INTERRUPT, allowResume ? PAUSE_ERROR_SILENT : PAUSE_ERROR);
    }

    void sendCommand(p.p.b<Boolean> onSwitchedCallback, CommandType... commands) {
        switchToCommandQuiet(onSwitchedCallback, false, commands);
    }

    // Passes an item on once the view is visible or 500 ms have passed, and drops it if a pause is requested
    <T> p.f_2.c<T, T> pauseWhenActiveTransformer() {
        // Items are dropped up front while a pause is requested, then each waits for whichever
        // comes first, visibility or 500 ms, and is dropped again if by then the view is hidden or
        // a pause was requested.
        return upstream -> upstream.Q(v -> !pauseRequested.getValue())
                .T(oldFlag -> p.f_2.a(ObservableBridge.asRxObservable(isVisible).Q(visible -> visible).b1(1).n0(visible -> oldFlag), p.f_2.g1(500L, TimeUnit.MILLISECONDS).b1(1).n0(tick -> oldFlag))).x0(scheduler)
                .Q(v -> isVisible.getValue() && !pauseRequested.getValue());
    }

    void requestService(CommandType... commands) {
        sendCommand(null, commands);
    }

    public j.c.n_2<Boolean> waitForPausedObservable(long maxWaitDuration) {
        // Completes empty when waitForPaused yields false, so subscribers see only true.
        return waitForPaused(maxWaitDuration).E(paused -> paused);
    }

    /**
     * Waits until no pause is requested, then until the view is visible or maxWaitDuration ms
     * pass; a negative duration waits for visibility alone. The result is true only if the view is
     * visible and no pause is requested at that moment.
     */
    public j.c.d0<Boolean> waitForPaused(long maxWaitDuration) {
        return pauseRequested.toFlowable2().t0(negateSingle(identityPredicate())).H0(ignored ->
                j.c.i_2.g(
                        isVisible.toFlowable2().t0(visible -> visible),
                        maxWaitDuration >= 0L ? j.c.i_2.R1(maxWaitDuration, TimeUnit.MILLISECONDS) : j.c.i_2.a1()
                )
                        .w0())
                .b1(i.a.a.a.e_2.h(scheduler))
                .T0(v -> isVisible.getValue() && !pauseRequested.getValue())
                .w0();
    }

    void resumeTextToSpeech() {
        requestService(SERVICE_NO_INTERRUPT, PAUSE_TEXT_TO_SPEECH_ERROR);
    }

    public j.c.b awaitPaused() {
        return i.a.a.a.e_2.d(ensurePaused().j1());
    }

    public void tutorialNext(boolean fullyAutomatic) {
        q.a.c.a("tutorialNext() called with: skipOnAction = %s", fullyAutomatic);
        activateAutoCommandIfReady(VOICE_HELP, HELP_TUTORIAL, fullyAutomatic ? NEXT_HINT_SKIP_ON_ACTION : NEXT_HINT);
    }

    public p.f_2<Boolean> ensurePaused() {
        // Emits once the lesson is active; when it is not, it waits for visibility, pauses the
        // lesson, then waits for it to become active again, delivering on the main thread.
        return p.f_2.a(isActive.toObservable().Q(v -> v), isActive.toObservable().Q(v -> !v).H(ignored -> isVisible.toObservable().Q(v -> v)).M(v -> {
            if (!isActive.getValue())
                pauseLesson(PhraseEvent.ENSURE_PAUSED);
        }).H(v -> isActive.toObservable().Q(v1 -> v1))).b1(1).x0(p.n.b.a.c()).M(ignored -> q.a.c.a("Ensure lesson is paused: paused"));
    }

    public void tutorialPause(boolean allowProgress, boolean isFinished) {
        q.a.c.a("tutorialPause() called with: pauseForAction = %s; pauseForCloseConfirmation = %s", allowProgress, isFinished);
        // The finished flag is stored before the command so the tutorial state is current when the
        // command runs.
        isTutorialDone.setValue(isFinished);
        activateAutoCommandIfReady(VOICE_HELP, HELP_TUTORIAL, allowProgress ? PAUSE_FOR_ACTION : PAUSE);
    }

    public PauseType getHelpState() {
        return helpState;
    }

    public void tutorialResume() {
        q.a.c.a("tutorialResume() called");
        // Resuming always clears the finished flag.
        isTutorialDone.setValue(false);
        activateAutoCommandIfReady(VOICE_HELP, HELP_TUTORIAL, MAIN);
    }

    /**
     * index and extra are passed on to implementations unchanged.
     */
    protected abstract j.c.n_2<Boolean> handleCommand(int index, CommandInput input, int extra);

    protected abstract MANAGER createLessonManager(LessonContext context, PhraseCallbacks callbacks);

    class ActionHandler implements PhraseCallbacks {
        String recognizedText = "";
        String basketSummary = "";
        String phrase;
        String lastCommand;
        String explanation = "";
        int errorCount = 0;
        String alternativesText = "";
        int lessonIndex = 0;
        int attemptCount = 0;
        boolean isVisible = false;
        boolean isFinished = false;

        ContentType currentMediaType = null;
        ContentType lastRecognizedType = null;

        /**
         * The summary is built on each toString call, so it always reflects the current field
         * values; null phrase or lastCommand print as "null".
         */
        Object stateDescription = new Object() {
            @Override
            public String toString() {
                return phrase + "\n\n"
                        + lastCommand + "\n\n"
                        + recognizedText + "\n\n"
                        + alternativesText + "\n\n"
                        + explanation + "\n\n"
                        + basketSummary;
            }
        };


        int attemptCount2 = 0;

        @Override
        public void onPlayerError(String playerError) {
            q.a.c.b("onPlayerError: %1$s", playerError);
            messageSubject.onNext("Player error: " + playerError);
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "PLAYER_ERROR." + playerError);

            handlePlayerError();
        }

        @Override
        public void onPhrasesBasketUpdated(List<Integer> phrasesBasket) {
            q.a.c.a("onPhrasesBasketUpdated(): phrasesBasket = %s", phrasesBasket);
            StringBuilder sb = new StringBuilder();
            int duration = 0;
            // Each entry indexes the manager's current phrase list, so an index outside that list
            // throws. An empty basket gives duration 0 and an empty list.
            for (int index : phrasesBasket) {
                if (sb.length() > 0)
                    sb.append("\n------------------\n");
                PhraseTheme phraseTheme = lessonManager.getCurrentPhrases().get(index);

                sb.append(phraseTheme);
                // Durations are summed as int and then widened to long; for example, phrases of
                // 1200 and 800 give 2000.
                duration += phraseTheme.getDuration();
            }

            basketSummary = "Basket: duration " + duration + "\n" +
                    "Phrases:\n" + sb;

            basketDuration.setValue((long) duration);

            notifyPhraseUpdated();
        }

    }

}
