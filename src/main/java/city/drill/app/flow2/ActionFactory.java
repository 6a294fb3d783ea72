/*
 * Builds the declarative action trees that run phrase playback, recording, recognition, result
 * confirmation and answer feedback in a lesson. Leaf factories give an ActionBuilder one
 * ActionType and a positional list of raw extra data. Composite factories nest actions inside
 * COMBINED_ACTION, COMBINED_ASYNC_ACTION, COMBINED_ASYNC_LOOP_ACTION or CONDITION actions; a
 * CONDITION holds a BranchCondition with a true slot, a false slot and condition arguments. Flow
 * factories such as recognitionModeFlowAction and answerFeedbackAction call the leaves and
 * wrappers to assemble whole steps. The class keeps no state, and each call builds new Action
 * objects, so trees can be built in any order.
 */
package city.drill.app.flow2;

import androidx.annotation.NonNull;

import city.drill.app.action.model.ActionData.LoopPlaceholder;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.Action.ActionBuilder;
import city.drill.app.action.model2.ActionCondition;
import city.drill.app.action.model2.ActionSource;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.BranchCondition.BranchConditionBuilder;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.LogicalCondition.LogicalConditionBuilder;
import city.drill.app.action.model2.LoopStep;
import city.drill.app.action.model2.LoopType;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.CounterSettings;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.session.result.AlternativesContainer.ResultCode;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.SequenceMode;
import city.drill.app.recognition.result.SignalMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recording.config.RecordingParams;
import city.drill.app.recording.config.SessionType;
import city.drill.app.recording.config.SilenceThresholdMode;
import city.drill.app.hint.set.HintSetGroup;

import static city.drill.app.action.model2.ActionType.CONDITION;
import static city.drill.app.action.model2.ActionType.DETECT_VOICE;
import static city.drill.app.action.model2.ActionType.HIDE_ANSWER_INDICATOR;
import static city.drill.app.action.model2.ActionType.RESTORE_STATE;
import static city.drill.app.action.model2.ActionType.SHOW_ANSWER_INDICATOR;
import static city.drill.app.action.model2.ConditionType.ABSENT;
import static city.drill.app.action.model2.ConditionType.ANSWER_RESULT_INDICATOR_TYPE;
import static city.drill.app.action.model2.ConditionType.BOOLEAN;
import static city.drill.app.action.model2.ConditionType.CORRECT_ANSWER_BY_DEFAULT_FOR_NO_RECOGNITION_MODE;
import static city.drill.app.action.model2.ConditionType.HAS_DATA_FOR_CONTENT_TYPE;
import static city.drill.app.action.model2.ConditionType.HAS_FLAG;
import static city.drill.app.action.model2.ConditionType.HELP_TYPE;
import static city.drill.app.action.model2.ConditionType.INTERNET_CONNECTION_IS_BAD;
import static city.drill.app.action.model2.ConditionType.INTERNET_CONNECTION_SPEED_TEST_UNHANDLED;
import static city.drill.app.action.model2.ConditionType.LAST_RECOGNITION_CONTENT_EMPTY;
import static city.drill.app.action.model2.ConditionType.LAST_RECOGNITION_FAIL;
import static city.drill.app.action.model2.ConditionType.LAST_RECOGNITION_RESULT_HAS_RECORDING;
import static city.drill.app.action.model2.ConditionType.LAST_RECOGNITION_RESULT_HAS_SPEECH_DETECTED;
import static city.drill.app.action.model2.ConditionType.LAST_RECOGNITION_RESULT_IS_USER_SPOKEN;
import static city.drill.app.action.model2.ConditionType.LAST_RECOGNITION_RESULT_IS_USER_TYPED;
import static city.drill.app.action.model2.ConditionType.LAST_SECTION_PART_INTRODUCTION_MESSAGE_TYPE;
import static city.drill.app.action.model2.ConditionType.LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY;
import static city.drill.app.action.model2.ConditionType.LONG_PAUSE;
import static city.drill.app.action.model2.ConditionType.PHRASE_COUNTERS_MAX_REACHED;
import static city.drill.app.action.model2.ConditionType.PHRASE_COUNTER_VALUE_REACHED;
import static city.drill.app.action.model2.ConditionType.POTENTIAL_TRANSLATION_VARIANT_RESULT;
import static city.drill.app.action.model2.ConditionType.RECOGNITION_SCORE;
import static city.drill.app.action.model2.ConditionType.RECOGNIZED_ZERO_WORDS;
import static city.drill.app.action.model2.ConditionType.RECORDING_RESULT;
import static city.drill.app.action.model2.ConditionType.SECTION_TYPE;
import static city.drill.app.action.model2.ConditionType.SLOW_PRONUNCIATION_ENABLED;
import static city.drill.app.action.model2.ConditionType.TUTORIAL_MAY_BE_SHOWN;
import static city.drill.app.action.model2.ConditionType.UNDEFINED_RECOGNITION_RESULT;
import static city.drill.app.action.model2.ConditionType.WORK_MODE;
import static city.drill.app.action.model2.LogicOperator.AND;
import static city.drill.app.action.model2.LogicOperator.NOT;
import static city.drill.app.action.model2.LogicOperator.OR;
import static city.drill.app.action.model2.LoopType.PROGRAM_MESSAGES_ASSOCIATED_AFTER;
import static city.drill.app.action.model2.LoopType.PROGRAM_MESSAGES_ASSOCIATED_BEFORE;
import static city.drill.app.actions.PromptId.COMMENT_CORRECT_ANSWER_INDICATOR_ADVANCED;
import static city.drill.app.actions.PromptId.COMMENT_WRONG_ANSWER_INDICATOR_ADVANCED;
import static city.drill.app.actions.PromptId.CORRECT_ANSWER;
import static city.drill.app.actions.PromptId.WRONG_ANSWER;
import static city.drill.app.features.speak.lesson.timed.feedback.FeedbackType.PROGRAM_MESSAGE;
import static city.drill.app.recognition.result.HintType.HINT;
import static city.drill.app.recognition.result.HintType.PHRASE;
import static city.drill.app.recognition.result.HintType.STATUS;
import static city.drill.app.recognition.result.TrainingEventType.COMMAND_INTERRUPT;
import static city.drill.app.recognition.result.TrainingEventType.PHRASE_EXAMINATION_ENDED;
import static city.drill.app.recognition.result.TrainingEventType.PHRASE_EXAMINATION_RESULT_CONFIRMATION;
import static city.drill.app.recognition.result.TrainingEventType.PHRASE_EXAMINATION_STARTED;
import static city.drill.app.recognition.result.TrainingEventType.PHRASE_PLAYED_CORRECT_ANSWER;
import static city.drill.app.recognition.result.TrainingEventType.SAVING_STATE;
import static city.drill.app.recognition.result.TrainingEventType.SECTION_PART_INTRODUCTION;
import static city.drill.app.recognition.result.TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE;
import static city.drill.app.recognition.result.TrainingTrigger.CONFIRM_RESULT;
import static city.drill.app.recognition.result.TrainingTrigger.FORGOT;
import static city.drill.app.recognition.result.TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW;
import static city.drill.app.recognition.result.TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED;
import static city.drill.app.recognition.result.TrainingTrigger.NEW_MATERIAL_INTRODUCTION;
import static city.drill.app.recognition.result.TrainingTrigger.OVERRIDE_RESULT_DELAY;
import static city.drill.app.recognition.result.TrainingTrigger.POTENTIAL_CORRECT;
import static city.drill.app.recognition.result.TrainingTrigger.POTENTIAL_WRONG;
import static city.drill.app.recognition.result.TrainingTrigger.RECOGNITION_TRAINING_MODE;
import static city.drill.app.recognition.result.TrainingTrigger.RESULT_CONFIRMATION_ACTIVATED;
import static city.drill.app.recognition.result.TrainingTrigger.RESULT_CONFIRMATION_REQUESTED;
import static city.drill.app.recognition.result.TrainingTrigger.TASK_INTRODUCTION;
import static city.drill.app.recognition.result.RecognitionMode.KEYBOARD_TYPING;
import static city.drill.app.recognition.result.RecognitionMode.NO_RECOGNITION;
import static city.drill.app.recognition.result.RecognitionMode.PREMIUM_ECONOMICAL_RECOGNITION;
import static city.drill.app.recognition.result.RecognitionMode.PREMIUM_RECOGNITION;
import static city.drill.app.recognition.result.RecognitionMode.RECOGNITION;
import static city.drill.app.recognition.result.RecognitionMode.RECORDING_NO_RECOGNITION;
import static city.drill.app.recognition.result.RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE;

/**
 * Static factory with no fields. Extra data carries no names, so the argument order in every
 * setRawExtraData call is the order a consumer of that ActionType receives. Reordering arguments
 * here changes their meaning without any compile error.
 */
public class ActionFactory {

    /**
     * The outer HAS_FLAG condition has no false action, so the whole suite is attached only to
     * CONFIRM_RESULT being set. Inside one async group the listed order is: notify confirmation,
     * possibly add LISTEN_CORRECT_ANSWER_REQUESTED, play the correct answer when that flag is set,
     * add RESULT_CONFIRMATION_ACTIVATED, play the recorded result for non-native content, save
     * RESULT_PROCESSING, and pause on RESULT_CONFIRMATION in stepping mode.
     */
    public static Action confirmResultAction(@NonNull ContentType languageKind) {
        // The BOOLEAN argument is computed when the tree is built, by identity against
        // ContentKind.NATIVE: for NATIVE it is false, and for every other kind it is true. The
        // WORK_MODE descriptor pairs RECORDING_NO_RECOGNITION with an AND child of type ABSENT
        // that wraps NOT HAS_FLAG(POTENTIAL_WRONG). Its only action adds
        // LISTEN_CORRECT_ANSWER_REQUESTED, and it has no false action.
        return conditionAction(HAS_FLAG,
                combinedAsyncAction(
                        notifyAction(PHRASE_EXAMINATION_RESULT_CONFIRMATION),
                        conditionFromDescriptorAction(
                                new BranchCondition.BranchConditionBuilder()
                                        .setConditionType(WORK_MODE)
                                        .setRawExtraData(new RecognitionMode[]{RECORDING_NO_RECOGNITION})
                                        .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                                .setLogicalOperation(AND)
                                                .setConditionType(ABSENT)
                                                .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                                        .setLogicalOperation(NOT)
                                                        .setConditionType(HAS_FLAG)
                                                        .setRawExtraData(new TrainingTrigger[]{TrainingTrigger.POTENTIAL_WRONG})
                                                        .build()
                                                )
                                                .build()
                                        )
                                        .setTrueAction(addFlagsAction(TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED))
                                        .build()
                        ),
                        listenCorrectAnswerAction(languageKind),
                        addFlagsAction(RESULT_CONFIRMATION_ACTIVATED),
                        conditionAction(BOOLEAN,
                                recordingResultConditionAction(languageKind),
                                languageKind != ContentKind.NATIVE),
                        saveStateAction(ControllerState.RESULT_PROCESSING),
                        conditionAction(WORK_MODE,
                                combinedAction(
                                        pauseAction(PhraseEvent2.RESULT_CONFIRMATION)
                                ),
                                STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE)
                ),
                CONFIRM_RESULT);
    }

    /**
     * Checks only OVERRIDE_RESULT_DELAY and schedules an interval delay tagged OVERRIDE_RESULT.
     * Unlike overrideResultHintAction, it neither requires CONFIRM_RESULT nor removes the flag
     * afterwards.
     */
    public static Action overrideResultDelayAction() {
        return conditionAction(HAS_FLAG,
                intervalDelayAction(ActionSource.OVERRIDE_RESULT),
                TrainingTrigger.OVERRIDE_RESULT_DELAY);
    }

    /**
     * Carries no extra data; the action type alone is the instruction.
     */
    public static Action detectVoiceAction() {
        return new ActionBuilder()
                .setActionType(DETECT_VOICE)
                .build();
    }

    /**
     * The single extra-data value is the content type to recognize. recognitionModeFlowAction
     * builds one of these for the working language or the native language, depending on the
     * LAST_RECOGNITION_FAIL and LONG_PAUSE conditions.
     */
    public static Action recognizeAction(ContentType type) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.RECOGNIZE)
                .setRawExtraData(type)
                .build();
    }

    /**
     * Creates a program step for showing the text of the provided {@code content type} and playing it
     *
     * @param type content type to play
     * @return action for playing
     */
    public static Action playPhraseAction(@NonNull ContentType type) {
        // The text comes from the type chosen by ContentTypeResolver.selectNative, while the audio
        // plays the type as given, so the shown text and the played audio can be different kinds.
        // Unlike playAndTranslateAction, no associated program messages are looped around the
        // audio.
        return combinedAsyncAction(
                setViewStateTextFromContentAction(ContentTypeResolver.selectNative(type), HintType.PHRASE),
                playAction(type)
        );
    }

    /**
     * Uses the same RECOGNIZE type as recognizeAction but with a caller-chosen argument list. Each
     * argument becomes one extra-data position, so callers must supply them in the order a
     * RECOGNIZE consumer reads. With no arguments the list is empty.
     */
    public static Action recognizeWithArgsAction(Object...args) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.RECOGNIZE)
                .setRawExtraData(args)
                .build();
    }

    /**
     * Pairs a text update with audio for the same message. The view shows messageType in the slot
     * named by hintType, and playback is the two-value PLAY form [contentType, messageType] from
     * playWithGroupAction.
     */
    public static Action setViewStateAndPlayAction(ContentType contentType, MessageType messageType, HintType hintType) {
        return combinedAsyncAction(
                setViewStateTextAction(messageType, hintType),
                playWithGroupAction(contentType, messageType)
        );
    }

    /**
     * Fixes the recording parameters to automatic silence-threshold detection and a REGULAR
     * session. Callers needing other parameters use recordAction directly.
     * recognitionModeFlowAction uses this in RECORDING_NO_RECOGNITION mode.
     */
    public static Action recordWithDetectionModeAction(ContentType audioLanguage) {
        return recordAction(audioLanguage, new RecordingParams.Builder()
                .setMaxSilenceVolume(SilenceThresholdMode.AUTO_DETECT)
                .setSessionType(SessionType.REGULAR)
                .build()
        );
    }

    /**
     * The boolean passed to playCorrectOrPlayAction picks the audio form. In KEYBOARD_TYPING mode,
     * true selects bare playAction. In the false branch, false selects playAndTranslateAction,
     * which also shows text and loops the associated program messages. Both branches notify
     * PHRASE_PLAYED_CORRECT_ANSWER and increment PLAYED_CORRECT_ANSWER.
     */
    public static Action keyboardTypingCorrectAnswerAction(ContentType workingLanguage) {
        return conditionWithElseAndArgsAction(WORK_MODE,
                playCorrectOrPlayAction(workingLanguage, true),
                playCorrectOrPlayAction(workingLanguage, false),
                RecognitionMode.KEYBOARD_TYPING
        );
    }

    /**
     * Extra data is [audioLanguage, params] in that order; params is stored as one value, not
     * spread.
     */
    public static Action recordAction(ContentType audioLanguage, RecordingParams params) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.RECORD)
                .setRawExtraData(audioLanguage, params)
                .build();

    }

    /**
     * Only shows the phrase text in keyboard typing mode, otherwise shows and plays the phrase
     *
     * @param contentType language kind for text and audio
     * @return action for presenting the phrase
     */
    public static Action typedPhraseAction(@NonNull ContentType contentType) {
        // KEYBOARD_TYPING is the condition's only argument. The true branch shows the text of
        // contentType itself, while the false branch, through playAndTranslateAction, shows the
        // text of its selectNative counterpart and plays contentType audio.
        return conditionWithElseAndArgsAction(WORK_MODE,
                setViewStateTextFromContentAction(contentType, PHRASE),
                playAndTranslateAction(contentType),
                RecognitionMode.KEYBOARD_TYPING
        );
    }

    /**
     * Unlike reduceLearningResultCodeAction, the caller gives no result code here. Only the
     * content type is passed, and the code is tied to the last recognition result for that type by
     * the action type.
     */
    public static Action reduceLearningResultFromLastRecognitionAction(ContentType contentType) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.REDUCE_LEARNING_RESULT_CODE_FROM_LAST_RECOGNITION_RESULT_IF_NEEDED)
                .setRawExtraData(contentType)
                .build();
    }

    /**
     * Shows the selectNative text of type in the PHRASE slot, next to associatedMessagesAction for
     * type. That action plays the program messages before, the content, then the program messages
     * after. playForeignAction and playNativeAction are this method with a fixed kind.
     */
    public static Action playAndTranslateAction(ContentType type) {
        return combinedAsyncAction(
                setViewStateTextFromContentAction(ContentTypeResolver.selectNative(type), HintType.PHRASE),
                associatedMessagesAction(type)
        );
    }

    /**
     * The caller supplies the result code directly as the single extra-data value.
     */
    public static Action reduceLearningResultCodeAction(ResultCode resultCode) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.REDUCE_LEARNING_RESULT_CODE_IF_NEEDED)
                .setRawExtraData(resultCode)
                .build();
    }

    /**
     * sectionStartAction attaches this to both EMPTY_SECTION and SECTION_TIME_ENDED.
     */
    public static Action doneProgramAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.DONE_PROGRAM)
                .build();
    }

    /**
     * The cast hands the trigger array over as the whole extra-data list, one value per trigger,
     * in call order. With no triggers the list is empty.
     */
    public static Action removeFlagsAction(TrainingTrigger... triggers) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.REMOVE_FLAGS)
                .setRawExtraData((Object[]) triggers)
                .build();
    }

    public static Action explainAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.EXPLAIN)
                .build();
    }

    public static Action removePhraseFromBasketAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.REMOVE_PHRASE_FROM_BASKET)
                .build();
    }

    public static Action extractMeaningfulRecognitionResultAction(ContentType contentType) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.EXTRACT_MEANINGFUL_RECOGNITION_RESULT)
                .setRawExtraData(contentType)
                .build();
    }

    /**
     * Takes seven boolean switches that map positionally onto REPEAT_RECOGNITION_RESULT extra
     * data.
     */
    public static Action repeatRecognitionResultAction(ContentType contentType, boolean typeText,
                                                       boolean addRecognitionResult, boolean examineResult,
                                                       boolean setLastAnswerScoredAsTrue,
                                                       boolean removeRecognitionProblemAlternative,
                                                       boolean addTypedPhraseAlternative,
                                                       boolean removePotentialWrongFlag
    ) {
        // Extra data is eight values: the content type, then the seven booleans in parameter
        // order. For example, overrideResultHintAction passes (false, false, true, false, false,
        // true, false), which turns on only examineResult and addTypedPhraseAlternative.
        return new Action.ActionBuilder()
                .setActionType(ActionType.REPEAT_RECOGNITION_RESULT)
                .setRawExtraData(
                        contentType,
                        typeText,
                        addRecognitionResult,
                        examineResult,
                        setLastAnswerScoredAsTrue,
                        removeRecognitionProblemAlternative,
                        addTypedPhraseAlternative,
                        removePotentialWrongFlag
                )
                .build();
    }

    /**
     * The condition takes no arguments and has no false action. Inside the sequential group, the
     * running command is pushed onto the stack before the switch to VOICE_HELP /
     * HELP_CHECK_INTERNET_CONNECTION_SPEED, so the push is listed ahead of the command change.
     */
    public static Action internetSpeedTestUnhandledAction() {
        return conditionAction(INTERNET_CONNECTION_SPEED_TEST_UNHANDLED,
                combinedAction(
                        pushCommandToStackAction(),
                        switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_CHECK_INTERNET_CONNECTION_SPEED)
                )
        );
    }

    /**
     * One value per key; with no keys the list is empty.
     */
    public static Action resetPhraseCountersAction(StatisticKey... counters) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.RESET_PHRASE_COUNTERS)
                .setRawExtraData((Object[]) counters)
                .build();
    }

    public static Action hideAnswerIndicatorAction() {
        return new Action.ActionBuilder()
                .setActionType(HIDE_ANSWER_INDICATOR)
                .build();
    }

    /**
     * Counterpart of saveStateAction: it carries the same single ControllerState value under
     * RESTORE_STATE.
     */
    public static Action restoreStateAction(ControllerState controllerState) {
        return new Action.ActionBuilder()
                .setActionType(RESTORE_STATE)
                .setRawExtraData(controllerState)
                .build();
    }

    /**
     * Builds a BranchCondition whose false slot is null, so only the true suite is attached.
     * conditionArgs go to BranchCondition as given. For example, conditionAction(WORK_MODE, a,
     * RECOGNITION, PREMIUM_RECOGNITION) stores two modes as arguments. With no arguments, as in
     * sectionStartAction, the array is empty.
     */
    public static Action conditionAction(@NonNull ConditionType conditionType, @NonNull Action truePredicateActionSuite, Object... conditionArgs) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.CONDITION)
                .setRawExtraData(new BranchCondition(conditionType, truePredicateActionSuite, null, conditionArgs))
                .build();
    }

    /**
     * confirmResultAction saves RESULT_PROCESSING. restoreOrSaveStateAction saves the caller's
     * state after a SAVING_STATE notification.
     */
    public static Action saveStateAction(@NonNull ControllerState controllerState) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.SAVE_STATE)
                .setRawExtraData(controllerState)
                .build();
    }

    /**
     * The single suite goes into the false slot and the true slot stays null, so the suite is
     * attached to the condition not holding. For example, hasFlagPlayAction plays the correct
     * answer in the false slot of HAS_FLAG(LISTEN_CORRECT_ANSWER_REQUESTED).
     */
    public static Action conditionWithElseAction(@NonNull ConditionType conditionType, @NonNull Action falsePredicateActionSuite, Object...conditionArgs) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.CONDITION)
                .setRawExtraData(new BranchCondition(conditionType, null, falsePredicateActionSuite, conditionArgs))
                .build();
    }

    public static Action restoreOrSaveStateAction(@NonNull ControllerState controllerState,
                                                  @NonNull ContentType contentType) {
        // No RESTORE_STATE action is built here. The only suite sits in the false slot of
        // LAST_RECOGNITION_CONTENT_EMPTY, with condition arguments (contentType, false). It
        // removes TUTORIAL_MODE, notifies SAVING_STATE with the state, and saves the state, in
        // that order.
        return conditionWithElseAction(LAST_RECOGNITION_CONTENT_EMPTY,
                combinedAction(
                        removeFlagsAction(TrainingTrigger.TUTORIAL_MODE),
                        notifyAction(SAVING_STATE, controllerState),
                        saveStateAction(controllerState)
                ),
                contentType, false);
    }

    /**
     * One value per key, as in incrementPhraseCounterAction, but under the global counter type.
     */
    public static Action incrementGlobalCounterAction(StatisticKey... counters) {
        return new ActionBuilder()
                .setActionType(ActionType.INCREMENT_GLOBAL_COUNTER)
                .setRawExtraData((Object[]) counters)
                .build();
    }

    /**
     * tutorialMayBeShownAction sets the group here before it pushes the command and switches to
     * HELP_TUTORIAL.
     */
    public static Action setActiveTutorialAction(@NonNull HintSetGroup hintSetGroup) {
        return new ActionBuilder()
                .setActionType(ActionType.SET_ACTIVE_TUTORIAL)
                .setRawExtraData(hintSetGroup)
                .build();
    }

    /**
     * playCorrectOrPlayAction uses this with PLAYED_CORRECT_ANSWER for every correct-answer
     * playback built in this class.
     */
    public static Action incrementPhraseCounterAction(StatisticKey...counters) {
        return new ActionBuilder()
                .setActionType(ActionType.INCREMENT_PHRASE_COUNTER)
                .setRawExtraData((Object[]) counters)
                .build();
    }

    public static Action setLearningResultCodeAction(@NonNull ResultCode resultCode) {
        return new ActionBuilder()
                .setActionType(ActionType.SET_LEARNING_RESULT_CODE)
                .setRawExtraData(resultCode)
                .build();
    }

    /**
     * The ActionSource value tags the delay. Both uses in this class pass OVERRIDE_RESULT, each
     * gated on OVERRIDE_RESULT_DELAY.
     */
    public static Action intervalDelayAction(@NonNull ActionSource actionSource) {
        return new ActionBuilder()
                .setActionType(ActionType.INTERVAL_DELAY)
                .setRawExtraData(actionSource)
                .build();
    }

    /**
     * One value per key, with the same layout as the reset and increment counter factories.
     */
    public static Action setPhraseCountersToMaxAction(StatisticKey... statisticKeys) {
        return new ActionBuilder()
                .setActionType(ActionType.SET_PHRASE_COUNTERS_TO_MAX)
                .setRawExtraData((Object[]) statisticKeys)
                .build();
    }

    /**
     * An async group that clears PAUSE_MODE and RECOGNITION_TRAINING_MODE and pops the stacked
     * command. lastCommandHasCommandAction uses it in the false branch, when the last stacked
     * command lacks the given types.
     */
    public static Action exitPauseModeAction() {
        return combinedAsyncAction(
                removeFlagsAction(TrainingTrigger.PAUSE_MODE, RECOGNITION_TRAINING_MODE),
                popCommandFromStackAction()
        );
    }

    public static Action setPhraseHasRecognitionProblemsAction() {
        return new ActionBuilder()
                .setActionType(ActionType.SET_PHRASE_HAS_RECOGNITION_PROBLEMS)
                .build();
    }

    /**
     * A sequential group with a fixed order: pop the stacked command, clear both pause flags,
     * notify COMMAND_INTERRUPT, then switch to the given types. Called with no types,
     * switchCommandAction receives an empty list.
     */
    public static Action pauseCommandAction(CommandType...types) {
        return combinedAction(
                popCommandFromStackAction(),
                removeFlagsAction(TrainingTrigger.PAUSE_MODE, RECOGNITION_TRAINING_MODE),
                notifyAction(COMMAND_INTERRUPT),
                switchCommandAction(types)
        );
    }

    /**
     * Extra data is [messageType, hintType]. answerFeedbackAction and
     * sectionPartIntroductionAction end by passing PromptId.NONE here for their slot, after the
     * message has been shown.
     */
    public static Action setViewStateTextAction(@NonNull MessageType messageType,
                                                @NonNull HintType hintType) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.SET_VIEW_STATE_TEXT)
                .setRawExtraData(messageType, hintType)
                .build();
    }

    /**
     * The types serve twice: as the condition's arguments, with the cast making each type one
     * value, and as switch targets in the true branch through pauseCommandAction. In the true
     * branch the group pops, clears the pause flags, notifies, then switches to those types. The
     * false branch only runs exitPauseModeAction.
     */
    public static Action lastCommandHasCommandAction(CommandType...types) {
        return conditionWithElseAndArgsAction(LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY,
                pauseCommandAction(types),
                exitPauseModeAction(),
                ((Object[]) types));
    }

    /**
     * Unlike setViewStateTextAction, the text is taken from content of contentType rather than
     * from a message. Extra data is [contentType, hintType].
     */
    public static Action setViewStateTextFromContentAction(@NonNull ContentType contentType,
                                                           @NonNull HintType hintType) {
        return new ActionBuilder()
                .setActionType(ActionType.SET_VIEW_STATE_TEXT_FROM_CONTENT)
                .setRawExtraData(contentType, hintType)
                .build();
    }

    /**
     * Stores the loop as one LoopStep value holding the loop type, the body action and
     * loopTypeArgs as given. associatedMessagesAction passes a PLAY body that carries
     * LOOP_VALUE_PLACEHOLDER instead of a concrete message.
     */
    public static Action combinedAsyncLoopAction(@NonNull LoopType loopType, @NonNull Action action, Object... loopTypeArgs) {
        return new ActionBuilder()
                .setActionType(ActionType.COMBINED_ASYNC_LOOP_ACTION)
                .setRawExtraData(
                        new LoopStep(loopType, action, loopTypeArgs)
                )
                .build();
    }

    /**
     * Extra data is the content type alone; hideAnswerIndicatorAction is the argument-free
     * counterpart.
     */
    public static Action showAnswerIndicatorAction(ContentType contentType) {
        return new ActionBuilder()
                .setActionType(SHOW_ANSWER_INDICATOR)
                .setRawExtraData(contentType)
                .build();
    }

    public static Action notifyAction(@NonNull Object...eventArguments) {
        return new ActionBuilder()
                .setActionType(ActionType.NOTIFY)
                .setRawExtraData(eventArguments)
                .build();
    }

    /**
     * The group id is both the condition argument and the tutorial to activate. Inside the
     * sequential group, the tutorial is set and the command's pointer is advanced before the
     * command is pushed. The command is therefore pushed after it has moved past the current
     * action, and only then does VOICE_HELP / HELP_TUTORIAL replace it.
     */
    public static Action tutorialMayBeShownAction(@NonNull HintSetGroup id) {
        return conditionAction(
                TUTORIAL_MAY_BE_SHOWN,
                combinedAction(
                        setActiveTutorialAction(id),
                        switchToNextActionInCommandAction(),
                        pushCommandToStackAction(),
                        switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_TUTORIAL)
                ),
                id);
    }

    /**
     * There are three nested gates, none with an else branch. First, WORK_MODE must match
     * NO_RECOGNITION. Second, CORRECT_ANSWER_BY_DEFAULT_FOR_NO_RECOGNITION_MODE, with no
     * arguments, must hold. Third, in the false slot of RECOGNITION_SCORE for workingLanguage, the
     * last result is marked failed with returnFalse true and a correct result is added.
     */
    public static Action noRecognitionModeAction(@NonNull ContentType workingLanguage) {
        return conditionAction(
                WORK_MODE,
                conditionAction(
                        CORRECT_ANSWER_BY_DEFAULT_FOR_NO_RECOGNITION_MODE,
                        conditionWithElseAction(
                                RECOGNITION_SCORE,
                                combinedAction(
                                        adjustLastRecognitionResultFailedAction(workingLanguage, true),
                                        addCorrectRecognitionResultAction(workingLanguage)
                                ),
                                workingLanguage
                        )
                ),
                RecognitionMode.NO_RECOGNITION);
    }

    /**
     * Opens each examination. It notifies PHRASE_EXAMINATION_STARTED and clears ten result-related
     * flags before any mode block. It then lists one WORK_MODE-gated block per mode family:
     * RECORDING_NO_RECOGNITION (in two blocks), STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
     * KEYBOARD_TYPING, and RECOGNITION with both premium modes. NO_RECOGNITION has no block here.
     */
    public static Action recognitionModeFlowAction(@NonNull ContentType workingLanguage,
                                                   @NonNull ContentType nativeLanguage) {
        // In recognition modes, INTERNET_CONNECTION_IS_BAD pushes the command and switches to the
        // speed-check help. Otherwise a LAST_RECOGNITION_FAIL result selects LONG_PAUSE, which
        // recognizes workingLanguage when it holds and nativeLanguage when it does not; without a
        // failure, workingLanguage is recognized. Stepping mode adds a default result marked
        // failed only in LAST_RECOGNITION_FAIL's false slot, sets CONFIRM_RESULT, switches to
        // RECOGNIZE_ON_DEMAND/START, advances the pointer and pauses on RESULT_AWAITING.
        return combinedAsyncAction(
                notifyAction(PHRASE_EXAMINATION_STARTED),
                removeFlagsAction(
                        TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED,
                        TrainingTrigger.FORCE_MISTAKE, TrainingTrigger.FORCE_CORRECT,
                        TrainingTrigger.POTENTIAL_WRONG, TrainingTrigger.POTENTIAL_CORRECT,
                        TrainingTrigger.AUTO_CORRECTED_RESULT, TrainingTrigger.CONFIRM_RESULT,
                        TrainingTrigger.RESULT_CONFIRMATION_REQUESTED,
                        TrainingTrigger.RESULT_CONFIRMATION_ACTIVATED,
                        TrainingTrigger.OVERRIDE_RESULT_DELAY
                ),
                conditionAction(
                        WORK_MODE,
                        conditionWithElseAction(HAS_FLAG,
                                addFlagsAction(OVERRIDE_RESULT_DELAY),
                                TrainingTrigger.NEW_MATERIAL_INTRODUCTION),
                        RECORDING_NO_RECOGNITION),
                conditionAction(
                        WORK_MODE,
                        combinedAction(
                                conditionWithElseAction(
                                        LAST_RECOGNITION_FAIL,
                                        combinedAction(
                                                addDefaultRecognitionResultAction(workingLanguage),
                                                adjustLastRecognitionResultFailedAction(workingLanguage, true)
                                        ),
                                        workingLanguage
                                ),
                                addFlagsAction(CONFIRM_RESULT),
                                switchCommandAction(ProgramStep.RECOGNIZE_ON_DEMAND, ProgramStep.START),
                                switchToNextActionInCommandAction(),
                                pauseAction(PhraseEvent2.RESULT_AWAITING)
                        ),
                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE),
                conditionAction(
                        WORK_MODE,
                        combinedAsyncAction(
                                addFlagsAction(CONFIRM_RESULT),
                                recordWithDetectionModeAction(workingLanguage)
                        ),
                        RECORDING_NO_RECOGNITION
                ),
                conditionAction(
                        WORK_MODE,
                        typeTextV2Action(nativeLanguage),
                        KEYBOARD_TYPING
                ),
                conditionAction(
                        WORK_MODE,
                        conditionWithElseAndArgsAction(
                                INTERNET_CONNECTION_IS_BAD,
                                combinedAction(
                                        pushCommandToStackAction(),
                                        switchCommandAction(ProgramStep.VOICE_HELP,
                                                ProgramStep.HELP_CHECK_INTERNET_CONNECTION_SPEED)
                                ),
                                conditionWithElseAndArgsAction(
                                        LAST_RECOGNITION_FAIL,
                                        conditionWithElseAndArgsAction(
                                                LONG_PAUSE,
                                                recognizeAction(workingLanguage),
                                                recognizeAction(nativeLanguage)
                                        ),
                                        recognizeAction(workingLanguage),
                                        workingLanguage
                                )
                        ),
                        RECOGNITION,
                        PREMIUM_ECONOMICAL_RECOGNITION,
                        PREMIUM_RECOGNITION
                )
        );
    }

    /**
     * The parameter is a PauseType, yet callers pass PhraseEvent2 values such as RESULT_AWAITING,
     * so PhraseEvent2 values are assignable to PauseType.
     */
    public static Action pauseAction(@NonNull PauseType pauseType) {
        return new ActionBuilder()
                .setActionType(ActionType.PAUSE_ACTION)
                .setRawExtraData(pauseType)
                .build();
    }

    /**
     * ProgramStep values are passed here as CommandType, so ProgramStep is assignable to it. Types
     * stay in call order, usually as a pair such as (VOICE_HELP, HELP_TUTORIAL) or
     * (RECOGNIZE_ON_DEMAND, START).
     */
    public static Action switchCommandAction(CommandType... commandTypes) {
        return new ActionBuilder()
                .setActionType(ActionType.SWITCH_COMMAND)
                .setRawExtraData((Object[]) commandTypes)
                .build();
    }

    /**
     * The single-value PLAY form. playWithPlaceholderAction and playWithGroupAction build the same
     * type, and the three forms differ only in the second value: none, a LoopPlaceholder, or a
     * MessageType.
     */
    public static Action playAction(@NonNull ContentType contentType) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.PLAY)
                .setRawExtraData(contentType)
                .build();
    }

    public static Action switchConditionAction(@NonNull ActionCondition actionCondition) {
        return new ActionBuilder()
                .setActionType(ActionType.SWITCH_CONDITION)
                .setRawExtraData(actionCondition)
                .build();
    }

    public static Action switchToFirstPhraseAction(@NonNull RestoreMode restoreMode) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.SWITCH_TO_FIRST_PHRASE)
                .setRawExtraData(restoreMode)
                .build();
    }

    public static Action playWithPlaceholderAction(@NonNull ContentType contentType, @NonNull LoopPlaceholder loopPlaceholder) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.PLAY)
                .setRawExtraData(contentType, loopPlaceholder)
                .build();
    }

    public static Action activateNextTutorialHintAction(@NonNull SequenceMode sequenceMode) {
        return new ActionBuilder()
                .setActionType(ActionType.ACTIVATE_NEXT_TUTORIAL_HINT)
                .setRawExtraData(sequenceMode)
                .build();
    }

    /**
     * Every use in this class passes PROGRAM_MESSAGE, which comes from FeedbackType yet is
     * accepted as a ContentType, together with a prompt such as CORRECT_ANSWER.
     */
    public static Action playWithGroupAction(@NonNull ContentType contentType,
                                             @NonNull MessageType messageType) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.PLAY)
                .setRawExtraData(contentType, messageType)
                .build();
    }

    public static Action switchToLastReachedPhraseAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.SWITCH_TO_LAST_REACHED_PHRASE)
                .build();
    }

    /**
     * noRecognitionModeAction adds this right after marking the last result failed with
     * returnFalse true.
     */
    public static Action addCorrectRecognitionResultAction(ContentType contentType) {
        return new ActionBuilder()
                .setActionType(ActionType.ADD_CORRECT_RECOGNITION_RESULT)
                .setRawExtraData(contentType)
                .build();
    }

    /**
     * Plays the CORRECT_ANSWER prompt in the true branch of RECOGNITION_SCORE for languageKind,
     * and WRONG_ANSWER otherwise. Unlike answerFeedbackAction, it sets no view text and plays no
     * advanced indicator comment.
     */
    public static Action recognitionScoreAction(@NonNull ContentType languageKind) {
        return conditionWithElseAndArgsAction(
                RECOGNITION_SCORE,
                playWithGroupAction(PROGRAM_MESSAGE, CORRECT_ANSWER),
                playWithGroupAction(PROGRAM_MESSAGE, WRONG_ANSWER),
                languageKind
        );
    }

    /**
     * Carries no extra data. It is used before a pause in the stepping branch of
     * recognitionModeFlowAction and before a push in tutorialMayBeShownAction; prepareResumeAction
     * returns it unchanged.
     */
    public static Action switchToNextActionInCommandAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.SWITCH_TO_NEXT_ACTION_IN_COMMAND)
                .build();
    }

    public static Action addDefaultRecognitionResultAction(ContentType contentType) {
        return new ActionBuilder()
                .setActionType(ActionType.ADD_DEFAULT_RECOGNITION_RESULT)
                .setRawExtraData(contentType)
                .build();
    }

    /**
     * Under RECOGNITION_SCORE for workingLanguage, the true branch shows and plays CORRECT_ANSWER
     * in STATUS, plus the advanced correct comment under the SIGNAL_AND_VOICE indicator
     * descriptor. The false branch is a descriptor rooted on BOOLEAN(autoCorrect) whose true
     * action plays WRONG_ANSWER and the advanced wrong comment. It has no false action, so no
     * wrong-answer feedback is attached when it fails. Last, STATUS is set to PromptId.NONE.
     */
    public static Action answerFeedbackAction(@NonNull ContentType workingLanguage, boolean autoCorrect) {
        // The wrong-answer descriptor has three OR children: an ABSENT group wrapping NOT
        // HELP_TYPE(OPERATIONAL_SUGGESTION), HAS_FLAG with LISTEN_CORRECT_ANSWER_REQUESTED and
        // FORCE_MISTAKE, and WORK_MODE(KEYBOARD_TYPING). Both indicator descriptors share one
        // shape: ANSWER_RESULT_INDICATOR_TYPE(SIGNAL_AND_VOICE) with an AND child on the user
        // having spoken, which itself holds OR children for having typed and for
        // AUTO_CORRECTED_RESULT.
        return combinedAsyncAction(
                conditionWithElseAndArgsAction(RECOGNITION_SCORE,
                        combinedAsyncAction(
                                setViewStateAndPlayAction(PROGRAM_MESSAGE, CORRECT_ANSWER, STATUS),
                                conditionFromDescriptorAction(
                                        new BranchConditionBuilder()
                                                .setConditionType(ANSWER_RESULT_INDICATOR_TYPE)
                                                .setRawExtraData(SignalMode.SIGNAL_AND_VOICE)
                                                .addChildCondition(new LogicalConditionBuilder()
                                                        .setLogicalOperation(AND)
                                                        .setConditionType(LAST_RECOGNITION_RESULT_IS_USER_SPOKEN)
                                                        .setRawExtraData(workingLanguage)
                                                        .addChildCondition(new LogicalConditionBuilder()
                                                                .setLogicalOperation(OR)
                                                                .setConditionType(LAST_RECOGNITION_RESULT_IS_USER_TYPED)
                                                                .setRawExtraData(workingLanguage)
                                                                .build())
                                                        .addChildCondition(new LogicalConditionBuilder()
                                                                .setLogicalOperation(OR)
                                                                .setConditionType(HAS_FLAG)
                                                                .setRawExtraData(TrainingTrigger.AUTO_CORRECTED_RESULT)
                                                                .build())
                                                        .build())
                                                .setTrueAction(setViewStateAndPlayAction(PROGRAM_MESSAGE, COMMENT_CORRECT_ANSWER_INDICATOR_ADVANCED, STATUS))
                                                .build())
                        ),
                        conditionFromDescriptorAction(
                                new BranchCondition.BranchConditionBuilder()
                                .setConditionType(BOOLEAN)
                                .setRawExtraData(autoCorrect)
                                .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                        .setLogicalOperation(OR)
                                        .setConditionType(ABSENT)
                                        .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                                .setLogicalOperation(NOT)
                                                .setConditionType(HELP_TYPE)
                                                .setRawExtraData(SuggestionMode.OPERATIONAL_SUGGESTION)
                                                .build()
                                        )
                                        .build()
                                )
                                .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                        .setLogicalOperation(OR)
                                        .setConditionType(HAS_FLAG)
                                        .setRawExtraData(TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED, TrainingTrigger.FORCE_MISTAKE)
                                        .build())
                                .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                        .setLogicalOperation(OR)
                                        .setConditionType(WORK_MODE)
                                        .setRawExtraData(RecognitionMode.KEYBOARD_TYPING)
                                        .build())
                                .setTrueAction(combinedAsyncAction(
                                                setViewStateAndPlayAction(PROGRAM_MESSAGE, WRONG_ANSWER, STATUS),
                                                conditionFromDescriptorAction(
                                                        new BranchCondition.BranchConditionBuilder()
                                                            .setConditionType(ANSWER_RESULT_INDICATOR_TYPE)
                                                            .setRawExtraData(SignalMode.SIGNAL_AND_VOICE)
                                                            .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                                                    .setLogicalOperation(AND)
                                                                    .setConditionType(LAST_RECOGNITION_RESULT_IS_USER_SPOKEN)
                                                                    .setRawExtraData(workingLanguage)
                                                                    .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                                                            .setLogicalOperation(OR)
                                                                            .setConditionType(LAST_RECOGNITION_RESULT_IS_USER_TYPED)
                                                                            .setRawExtraData(workingLanguage)
                                                                            .build())
                                                                    .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                                                                            .setLogicalOperation(OR)
                                                                            .setConditionType(HAS_FLAG)
                                                                            .setRawExtraData(TrainingTrigger.AUTO_CORRECTED_RESULT)
                                                                            .build())
                                                                    .build())
                                                            .setTrueAction(setViewStateAndPlayAction(PROGRAM_MESSAGE, COMMENT_WRONG_ANSWER_INDICATOR_ADVANCED, STATUS))
                                                            .build()
                                                        )
                                        )
                                ).build()
                        ),
                        workingLanguage
                ),
                setViewStateTextAction(PromptId.NONE, HintType.STATUS)
        );
    }

    /**
     * The RestoreMode value is the only extra data, as in switchToFirstPhraseAction.
     */
    public static Action switchToNextPhraseAction(@NonNull RestoreMode restoreMode) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.SWITCH_TO_NEXT_PHRASE)
                .setRawExtraData(restoreMode)
                .build();
    }

    /**
     * Counterpart of removeFlagsAction with the same one-value-per-trigger list.
     * addThemeFlagsAction builds the same layout under ADD_THEME_FLAGS.
     */
    public static Action addFlagsAction(TrainingTrigger... triggers) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.ADD_FLAGS)
                .setRawExtraData((Object[]) triggers)
                .build();
    }

    /**
     * Notifies PHRASE_EXAMINATION_ENDED with the language, removes the
     * RESULT_CONFIRMATION_ACTIVATED flag that confirmResultAction adds, then appends the full
     * answerFeedbackAction tree. autoCorrect is passed through unchanged.
     */
    public static Action phraseExaminationEndedAction(@NonNull ContentType languageKind, boolean autoCorrect) {
        return combinedAsyncAction(
                notifyAction(PHRASE_EXAMINATION_ENDED, languageKind),
                removeFlagsAction(TrainingTrigger.RESULT_CONFIRMATION_ACTIVATED),
                answerFeedbackAction(languageKind, autoCorrect)
        );
    }

    public static Action switchToPreviousActionInCommandAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.SWITCH_TO_PREVIOUS_ACTION_IN_COMMAND)
                .build();
    }

    /**
     * Takes twelve boolean switches that map positionally onto ADD_PHRASE_PARTIAL_TEXT_ALTERNATIVE
     * extra data.
     */
    public static Action addPhrasePartialTextAlternativeAction(ContentType contentType, boolean cleanText,
                                                               boolean joinTextBeforeComma,
                                                               boolean joinTextAfterComma,
                                                               boolean useExistedPartialText,
                                                               boolean attachTextToFirstExistedNonPartialText,
                                                               boolean addOnlyTextIfPhraseHasDefaultText,
                                                               boolean addOnlyDefaultTextAndPartialText,
                                                               boolean addOnlyDefaultTextAndExistedPartialText,
                                                               boolean useFirstExistedNotPartialText,
                                                               boolean useFirstExistedNotPartialTextForOrphaned,
                                                               boolean preventCreationOfPartialTextForOneWordAnswers,
                                                               boolean addPunctuationToTheEndOfNewPartialText) {
        // Extra data is thirteen values: contentType followed by the twelve booleans in parameter
        // order. The values carry no names, so the parameter order and the order of this list must
        // stay identical.
        return new ActionBuilder()
                .setActionType(ActionType.ADD_PHRASE_PARTIAL_TEXT_ALTERNATIVE)
                .setRawExtraData(contentType, cleanText, joinTextBeforeComma, joinTextAfterComma,
                        useExistedPartialText, attachTextToFirstExistedNonPartialText,
                        addOnlyTextIfPhraseHasDefaultText, addOnlyDefaultTextAndPartialText,
                        addOnlyDefaultTextAndExistedPartialText, useFirstExistedNotPartialText,
                        useFirstExistedNotPartialTextForOrphaned,
                        preventCreationOfPartialTextForOneWordAnswers,
                        addPunctuationToTheEndOfNewPartialText)
                .build();
    }

    /**
     * Passes false, so the correct answer is played through playAndTranslateAction, with text and
     * associated messages, rather than bare playAction. listenCorrectAnswerAction,
     * hasFlagPlayAction and playCorrectAnswerIndicatorAction all build this.
     */
    public static Action playCorrectAnswerAction(ContentType workingLanguage) {
        return playCorrectOrPlayAction(workingLanguage, false);
    }

    public static Action translateAction(ContentType type) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.TRANSLATE)
                .setRawExtraData(type)
                .build();
    }

    public static Action addPhraseTextAlternativeAction(@NonNull ContentType contentType,
                                                        boolean cleanText) {
        // Both extra switches default to false, giving the four-value list [contentType,
        // cleanText, false, false].
        return addPhraseTextAlternativeFlagsAction(contentType, cleanText, false, false);
    }

    /**
     * isTranslate true picks bare playAction; false picks playAndTranslateAction. In both cases
     * the PHRASE_PLAYED_CORRECT_ANSWER notification and the PLAYED_CORRECT_ANSWER counter step
     * follow in the same async group, so each playback built here is paired with one count.
     */
    public static Action playCorrectOrPlayAction(@NonNull ContentType type, boolean isTranslate) {
        return combinedAsyncAction(
                isTranslate ? playAction(type) : playAndTranslateAction(type),
                notifyAction(PHRASE_PLAYED_CORRECT_ANSWER),
                incrementPhraseCounterAction(StatisticKey.PLAYED_CORRECT_ANSWER)
        );
    }

    /**
     * recognitionModeFlowAction uses typeTextV2Action for keyboard mode, not this type.
     */
    public static Action typeTextAction(ContentType contentType) {
        return new ActionBuilder()
                .setActionType(ActionType.TYPE_TEXT)
                .setRawExtraData(contentType)
                .build();
    }

    public static Action addPhraseTextAlternativeFlagsAction(ContentType contentType, boolean cleanText,
                                                             boolean preventCreationOfNewPhraseForOrphan,
                                                             boolean addPunctuationToTheEndOfNewText
    ) {
        return new ActionBuilder()
                .setActionType(ActionType.ADD_PHRASE_TEXT_ALTERNATIVE)
                .setRawExtraData(contentType, cleanText, preventCreationOfNewPhraseForOrphan, addPunctuationToTheEndOfNewText)
                .build();
    }

    /**
     * Like listenCorrectAnswerAction, but with one extra AND child: an ABSENT node wrapping NOT
     * HAS_FLAG(RESULT_CONFIRMATION_REQUESTED). Its only action is playCorrectAnswerAction, and
     * there is no false action.
     */
    public static Action playCorrectAnswerIndicatorAction(ContentType contentType) {
        return conditionFromDescriptorAction(
                new BranchConditionBuilder()
                    .setConditionType(HAS_FLAG)
                    .setRawExtraData(new TrainingTrigger[]{LISTEN_CORRECT_ANSWER_REQUESTED})
                    .addChildCondition(new LogicalConditionBuilder()
                            .setConditionType(ABSENT)
                            .setLogicalOperation(AND)
                            .addChildCondition(new LogicalConditionBuilder()
                                    .setLogicalOperation(NOT)
                                    .setConditionType(HAS_FLAG)
                                    .setRawExtraData(new TrainingTrigger[]{RESULT_CONFIRMATION_REQUESTED})
                                    .build()
                            )
                            .build()
                    )
                    .setTrueAction(playCorrectAnswerAction(contentType))
                    .build()
                );
    }

    public static Action typeTextV2Action(ContentType contentType) {
        return new ActionBuilder()
                .setActionType(ActionType.TYPE_TEXT_V2)
                .setRawExtraData(contentType)
                .build();
    }

    public static Action addPhraseToBasketAction() {
        return new ActionBuilder()
                .setActionType(ActionType.ADD_PHRASE_TO_BASKET)
                .build();
    }

    /**
     * A descriptor with no child conditions and no false action. confirmResultAction lists it
     * right after the step that may add LISTEN_CORRECT_ANSWER_REQUESTED.
     */
    public static Action listenCorrectAnswerAction(ContentType contentType) {
        return conditionFromDescriptorAction(new BranchConditionBuilder()
                .setConditionType(HAS_FLAG)
                .setRawExtraData(new TrainingTrigger[]{LISTEN_CORRECT_ANSWER_REQUESTED})
                .setTrueAction(playCorrectAnswerAction(contentType))
                .build());
    }

    public static Action refreshPhraseAction() {
        return new ActionBuilder()
                .setActionType(ActionType.REFRESH_PHRASE)
                .build();
    }

    public static Action addRecognitionResultFromLastSuggestionAction(ContentType workingLanguage) {
        return new ActionBuilder()
                .setActionType(ActionType.ADD_RECOGNITION_RESULT_FROM_LAST_OPERATIONAL_SUGGESTION)
                .setRawExtraData(workingLanguage)
                .build();
    }

    /**
     * The inverse of listenCorrectAnswerAction. Through conditionWithElseAction the playback goes
     * into the false slot, so it is attached to LISTEN_CORRECT_ANSWER_REQUESTED not being set.
     */
    public static Action hasFlagPlayAction(@NonNull ContentType contentType) {
        return conditionWithElseAction(HAS_FLAG,
                playCorrectAnswerAction(contentType),
                TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED
        );
    }

    public static Action addThemeFlagsAction(TrainingTrigger... triggers) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.ADD_THEME_FLAGS)
                .setRawExtraData((Object[]) triggers)
                .build();
    }

    public static Action playForeignAction() {
        return playAndTranslateAction(ContentKind.FOREIGN);
    }

    /**
     * Extra data is five values: type, then the four booleans in parameter order.
     */
    public static Action addPhraseTranslationVariantAction(ContentType type, boolean setAttemptsToMaxValues, boolean incrementRecognitionCounters, boolean addRecognitionProblemAfterFailure, boolean checkFailDependentPartialText) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.ADD_PHRASE_TRANSLATION_VARIANT)
                .setRawExtraData(type, setAttemptsToMaxValues, incrementRecognitionCounters, addRecognitionProblemAfterFailure, checkFailDependentPartialText)
                .build();
    }

    public static Action playNativeAction() {
        return playAndTranslateAction(ContentKind.NATIVE);
    }

    /**
     * Marks the last recognition result failed, then reports the event for the content type, as
     * forgotRecognitionAction does for PHRASE_EXAMINATION_ENDED.
     */
    public static Action adjustLastRecognitionResultFailedAction(TrainingEventType event, ContentType languageKind) {
        // returnFalse is fixed to false here, while noRecognitionModeAction and the stepping
        // branch of recognitionModeFlowAction pass true.
        return combinedAction(adjustLastRecognitionResultFailedAction(languageKind, false),
                notifyAction(event, languageKind));
    }

    /**
     * Extra data is [languageKind, returnFalse].
     */
    public static Action adjustLastRecognitionResultFailedAction(ContentType languageKind, boolean returnFalse) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.ADJUST_LAST_RECOGNITION_RESULT_FAILED)
                .setRawExtraData(languageKind, returnFalse)
                .build();
    }

    /**
     * RECORDING_RESULT gets no arguments, unlike recognitionScoreAction, which passes the language
     * to RECOGNITION_SCORE. The same CORRECT_ANSWER and WRONG_ANSWER prompts are played.
     */
    public static Action recognitionScorePromptAction() {
        return conditionWithElseAndArgsAction(RECORDING_RESULT,
                playWithGroupAction(PROGRAM_MESSAGE, CORRECT_ANSWER),
                playWithGroupAction(PROGRAM_MESSAGE, WRONG_ANSWER));
    }

    /**
     * Extra data is [contentType, isPartial]; autoCompleteKeyboardAction passes false and gates it
     * on KEYBOARD_TYPING.
     */
    public static Action autoCompleteTypedTextAction(@NonNull ContentType contentType, boolean isPartial) {
        return new ActionBuilder()
                .setActionType(ActionType.AUTO_COMPLETE_TYPED_TEXT)
                .setRawExtraData(contentType, isPartial)
                .build();
    }

    /**
     * The listed order is: notify SECTION_PART_INTRODUCTION with the message, show it in HINT,
     * play it as a program message, and finally put PromptId.NONE into HINT.
     */
    public static Action sectionPartIntroductionAction(@NonNull MessageType messageType) {
        return combinedAsyncAction(
                notifyAction(SECTION_PART_INTRODUCTION, messageType),
                setViewStateTextAction(messageType, HINT),
                playWithGroupAction(PROGRAM_MESSAGE, messageType),
                setViewStateTextAction(PromptId.NONE, HintType.HINT)
        );
    }

    public static Action autoCompleteKeyboardAction(@NonNull ContentType contentType) {
        return conditionAction(
                WORK_MODE,
                autoCompleteTypedTextAction(contentType, false),
                RecognitionMode.KEYBOARD_TYPING
        );
    }

    /**
     * Both messages are the arguments of LAST_SECTION_PART_INTRODUCTION_MESSAGE_TYPE, and the only
     * suite sits in its false slot. There, SIGNAL_AND_VOICE picks oldMessage and any other outcome
     * picks newMessage. For example, from sectionTypeAction with FOREIGN in ACTIVE_DICTIONARY,
     * oldMessage is COMMENT_NEW_MATERIAL_EXAMINATION_FOREIGN and newMessage is
     * COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN_SHORT.
     */
    public static Action lastSectionIntroductionAction(@NonNull MessageType oldMessage,
                                                       @NonNull MessageType newMessage) {
        return conditionWithElseAction(LAST_SECTION_PART_INTRODUCTION_MESSAGE_TYPE,
                conditionWithElseAndArgsAction(ANSWER_RESULT_INDICATOR_TYPE,
                        sectionPartIntroductionAction(oldMessage),
                        sectionPartIntroductionAction(newMessage),
                        SignalMode.SIGNAL_AND_VOICE
                ),
                oldMessage,
                newMessage);
    }

    /**
     * The whole group is gated on CONFIRM_RESULT. Inside it, the delay is scheduled only when
     * OVERRIDE_RESULT_DELAY is set, and HINT is set to PromptId.NONE. A POTENTIAL_CORRECT result
     * is repeated with examineResult and addTypedPhraseAlternative on. OVERRIDE_RESULT_DELAY is
     * removed last, listed after the check that reads it.
     */
    public static Action overrideResultHintAction(@NonNull ContentType workingLanguage) {
        return conditionAction(HAS_FLAG,
                combinedAsyncAction(
                        conditionAction(
                                HAS_FLAG,
                                intervalDelayAction(ActionSource.OVERRIDE_RESULT),
                                TrainingTrigger.OVERRIDE_RESULT_DELAY
                        ),
                        setViewStateTextAction(PromptId.NONE, HintType.HINT),
                        conditionAction(HAS_FLAG,
                                repeatRecognitionResultAction(workingLanguage, false, false, true, false, false, true, false),
                                TrainingTrigger.POTENTIAL_CORRECT
                        ),
                        removeFlagsAction(TrainingTrigger.OVERRIDE_RESULT_DELAY)
                ),
                TrainingTrigger.CONFIRM_RESULT
        );
    }

    /**
     * The ternaries are evaluated at build time, by identity against ContentKind.FOREIGN; any kind
     * other than FOREIGN, not only NATIVE, gets the NATIVE prompts. For FOREIGN, the six listed
     * section types get (COMMENT_NEW_MATERIAL_EXAMINATION_FOREIGN,
     * COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN_SHORT), and other sections get
     * (COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN, COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN_SHORT).
     * The second message is the same in both branches.
     */
    public static Action sectionTypeAction(@NonNull ContentType languageKind) {
        return conditionWithElseAndArgsAction(SECTION_TYPE,
                lastSectionIntroductionAction(languageKind == ContentKind.FOREIGN ?
                        PromptId.COMMENT_NEW_MATERIAL_EXAMINATION_FOREIGN :
                        PromptId.COMMENT_NEW_MATERIAL_EXAMINATION_NATIVE,
                        languageKind == ContentKind.FOREIGN ?
                                PromptId.COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN_SHORT :
                                PromptId.COMMENT_OLD_MATERIAL_EXAMINATION_NATIVE_SHORT
                ),
                lastSectionIntroductionAction(languageKind == ContentKind.FOREIGN ?
                                PromptId.COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN :
                                PromptId.COMMENT_OLD_MATERIAL_EXAMINATION_NATIVE,
                        languageKind == ContentKind.FOREIGN ?
                                PromptId.COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN_SHORT :
                                PromptId.COMMENT_OLD_MATERIAL_EXAMINATION_NATIVE_SHORT
                ),
                SectionType.ACTIVE_DICTIONARY,
                SectionType.ACTIVE_DICTIONARY_NEW_EXTRA,
                SectionType.PASSIVE_DICTIONARY,
                SectionType.ACTIVE_DICTIONARY_NEW_REPETITION,
                SectionType.ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION,
                SectionType.PASSIVE_DICTIONARY_NEW_REPETITION
        );
    }

    /**
     * Extra data is exactly two values: the overall key and the CounterSettings array held as one
     * value. The array is not spread, even when no settings are given and it is empty.
     */
    public static Action calculateMinimumRemainingRepeatsAction(StatisticKey overallRemainingRepeats, CounterSettings...counterSettings) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.CALCULATE_MINIMUM_REMAINING_REPEATS_COUNTER)
                .setRawExtraData(overallRemainingRepeats, (Object) counterSettings)
                .build();
    }

    /**
     * The root is SECTION_TYPE with ACTIVE_DICTIONARY and ACTIVE_DICTIONARY_NEW_EXTRA, and it has
     * AND children HAS_DATA_FOR_CONTENT_TYPE(languageKind) and SLOW_PRONUNCIATION_ENABLED with no
     * arguments. The true action adds LAST_PLAYED_LEARNING_CONTENT_IS_SLOW and plays the
     * associated messages for languageKind. There is no false action.
     */
    public static Action slowPronunciationAction(@NonNull ContentType languageKind) {
        return conditionFromDescriptorAction(
                new BranchConditionBuilder()
                .setConditionType(SECTION_TYPE)
                .setRawExtraData(new SectionType[]{SectionType.ACTIVE_DICTIONARY, SectionType.ACTIVE_DICTIONARY_NEW_EXTRA})
                .addChildCondition(new LogicalConditionBuilder()
                        .setLogicalOperation(AND)
                        .setConditionType(HAS_DATA_FOR_CONTENT_TYPE)
                        .setRawExtraData(languageKind)
                        .build())
                .addChildCondition(new LogicalConditionBuilder()
                        .setLogicalOperation(AND)
                        .setConditionType(SLOW_PRONUNCIATION_ENABLED)
                        .build())
                .setTrueAction(combinedAsyncAction(
                        addFlagsAction(LAST_PLAYED_LEARNING_CONTENT_IS_SLOW),
                        associatedMessagesAction(languageKind)
                        )
                ).build());
    }

    /**
     * Extra data is [false, successCommands, errorCommands], with each array kept as one value.
     */
    public static Action checkInternetConnectionSpeedAction(CommandType[] successCommands,
                                                            CommandType[] errorCommands
    ) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.CHECK_INTERNET_CONNECTION_SPEED)
                .setRawExtraData(false, successCommands, errorCommands)
                .build();
    }

    /**
     * playAndNotifyAction pairs this with a notification of the caller's event.
     */
    public static Action playTextToSpeechAction(@NonNull ContentType contentType) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.PLAY_TEXT_TO_SPEECH)
                .setRawExtraData(contentType)
                .build();

    }

    /**
     * Builds the same action type as checkInternetConnectionSpeedAction, but with a leading true
     * and two empty command arrays; the two forms differ in that leading boolean.
     */
    public static Action checkInternetConnectionSpeedDefaultAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.CHECK_INTERNET_CONNECTION_SPEED)
                .setRawExtraData(true, new CommandType[0], new CommandType[0])
                .build();
    }

    public static Action playAndNotifyAction(@NonNull ContentType contentType,
                                             @NonNull TrainingEventType trainingEventType) {
        return combinedAsyncAction(
                playTextToSpeechAction(contentType),
                notifyAction(trainingEventType)
        );
    }

    public static Action checkInternetStatusAction(CommandType[] successCommands,
                                                   CommandType[] errorCommands
    ) {
        // The extra data is a two-element array of arrays, [successCommands, errorCommands], not a
        // flattened list: errorCommands goes as one value, as an array in the last position would
        // be spread. A handler must index the two groups separately.
        return new Action.ActionBuilder()
                .setActionType(ActionType.CHECK_INTERNET_STATUS)
                .setRawExtraData((Object[]) successCommands, (Object) errorCommands)
                .build();
    }

    /**
     * Plays the selectRecorded type of languageKind only under
     * LAST_RECOGNITION_RESULT_HAS_RECORDING with an AND child
     * LAST_RECOGNITION_RESULT_HAS_SPEECH_DETECTED, both for languageKind. There is no false
     * action.
     */
    public static Action recordingResultConditionAction(ContentType languageKind) {
        return conditionFromDescriptorAction(
                new BranchConditionBuilder()
                .setConditionType(LAST_RECOGNITION_RESULT_HAS_RECORDING)
                .setRawExtraData(languageKind)
                .addChildCondition(new LogicalConditionBuilder()
                    .setLogicalOperation(AND)
                    .setConditionType(LAST_RECOGNITION_RESULT_HAS_SPEECH_DETECTED)
                    .setRawExtraData(languageKind)
                    .build())
                .setTrueAction(playAction(ContentTypeResolver.selectRecorded(languageKind)))
                .build());
    }

    /**
     * First removes FORGOT, TASK_INTRODUCTION, RESULT_CONFIRMATION_ACTIVATED and
     * CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE. Then, only when LAST_RECOGNITION_FAIL holds for
     * contentType, it marks the result failed with returnFalse false and notifies
     * PHRASE_EXAMINATION_ENDED. Without a failure, only the flags change and no end event is built
     * here.
     */
    public static Action forgotRecognitionAction(@NonNull ContentType contentType) {
        return combinedAction(
                removeFlagsAction(FORGOT, TASK_INTRODUCTION, RESULT_CONFIRMATION_ACTIVATED,
                        CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE),
                conditionAction(LAST_RECOGNITION_FAIL,
                        combinedAction(adjustLastRecognitionResultFailedAction(contentType, false),
                                notifyAction(PHRASE_EXAMINATION_ENDED, contentType)),
                        contentType)
        );
    }

    /**
     * When LISTEN_CORRECT_ANSWER_REQUESTED is set, this plays the selectRecorded type through
     * recordingResultConditionAction, not the correct answer that listenCorrectAnswerAction plays
     * for the same flag.
     */
    public static Action hasFlagListenAction(ContentType languageKind) {
        return conditionAction(HAS_FLAG, recordingResultConditionAction(
                languageKind),
                TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED
        );
    }

    public static Action clearTypedTextKeyboardAction(ContentType contentType) {
        return conditionAction(WORK_MODE, clearTypedTextAction(contentType), RecognitionMode.KEYBOARD_TYPING);
    }

    /**
     * Three steps in order: a loop over PROGRAM_MESSAGES_ASSOCIATED_BEFORE, the content itself,
     * then a loop over PROGRAM_MESSAGES_ASSOCIATED_AFTER. Each loop gets its own placeholder PLAY
     * of PROGRAM_MESSAGE as its body, and the selectProgramMessageAssociated type of languageKind
     * as its one loop argument.
     */
    public static Action associatedMessagesAction(ContentType languageKind) {
        return combinedAsyncAction(
                combinedAsyncLoopAction(PROGRAM_MESSAGES_ASSOCIATED_BEFORE,
                                playWithPlaceholderAction(PROGRAM_MESSAGE, LoopPlaceholder.LOOP_VALUE_PLACEHOLDER),
                                ContentTypeResolver.selectProgramMessageAssociated(languageKind)
                ),
                playAction(languageKind),
                combinedAsyncLoopAction(PROGRAM_MESSAGES_ASSOCIATED_AFTER,
                        playWithPlaceholderAction(PROGRAM_MESSAGE, LoopPlaceholder.LOOP_VALUE_PLACEHOLDER),
                        ContentTypeResolver.selectProgramMessageAssociated(languageKind))
        );
    }

    public static Action clearTypedTextAction(@NonNull ContentType contentType) {
        return new ActionBuilder()
                .setActionType(ActionType.CLEAR_TYPED_TEXT)
                .setRawExtraData(contentType)
                .build();
    }

    /**
     * Carries no extra data. exitPauseModeAction, pauseCommandAction and popAndPauseAction pop;
     * resumeAction returns this unchanged.
     */
    public static Action popCommandFromStackAction() {
        return new Action.ActionBuilder()
                .setActionType(ActionType.POP_COMMAND_FROM_STACK)
                .build();
    }

    /** Returns to the stacked command without pausing: the resume counterpart of popAndPauseAction. */
    public static Action resumeAction() {
        return popCommandFromStackAction();
    }

    /**
     * Moves the resume point one action on, so a later resume runs the step after the pause that
     * follows (the same pair as in recognitionModeFlowAction's stepping branch).
     */
    public static Action prepareResumeAction() {
        return switchToNextActionInCommandAction();
    }

    /** Pauses with the given resume state as the pause event; the next resume answers it. */
    public static Action setResumeStateAction(@NonNull PhraseEvent2 resumeState) {
        return pauseAction(resumeState);
    }

    /** The opening checks of a section: it ends the program when the section is empty or its time is up. */
    public static Action sectionStartAction() {
        // Both conditions take no arguments and have no false action, and they are listed in this
        // order; if both hold, each attaches its own DONE_PROGRAM.
        return combinedAction(
                conditionAction(ConditionType.EMPTY_SECTION, doneProgramAction()),
                conditionAction(ConditionType.SECTION_TIME_ENDED, doneProgramAction())
        );
    }

    /**
     * The content-type form, used where the connection was not found bad: recognition of the type
     * starts, as the typing form of the on-demand command types text at the same step.
     */
    public static Action checkInternetStatusAction(@NonNull ContentType recognitionType) {
        // Although it shares a name with the overload that takes command arrays, this builds a
        // RECOGNIZE action, not CHECK_INTERNET_STATUS.
        return recognizeAction(recognitionType);
    }

    /** An action that does nothing: a combined action with no steps. */
    public static Action doNothingAction() {
        return combinedAction();
    }

    /**
     * The cast makes the actions array itself the extra data, one action per value, in call order.
     * With no actions, as in doNothingAction, the list is empty.
     */
    public static Action combinedAction(@NonNull Action... actions) {
        return new Action.ActionBuilder()
                .setActionType(ActionType.COMBINED_ACTION)
                .setRawExtraData((Object[]) actions)
                .build();
    }

    /**
     * A sequential group that pops before pausing, whereas exitPauseModeAction builds an async
     * group and adds no pause.
     */
    public static Action popAndPauseAction(@NonNull PhraseEvent2 phraseEvent) {
        return combinedAction(
                popCommandFromStackAction(),
                pauseAction(phraseEvent)
        );
    }

    /**
     * Same layout as combinedAction but under COMBINED_ASYNC_ACTION. How the group runs is left to
     * its consumer; here the order only fixes the list.
     */
    public static Action combinedAsyncAction(@NonNull Action... actions) {
        return new ActionBuilder()
                .setActionType(ActionType.COMBINED_ASYNC_ACTION)
                .setRawExtraData((Object[]) actions)
                .build();
    }

    /**
     * Under CONFIRM_RESULT, a passing RECOGNITION_SCORE for languageKind only removes
     * CONFIRM_RESULT. On a failing score, POTENTIAL_CORRECT is added when speech was detected,
     * with OR children for manual completion and for NEW_MATERIAL_INTRODUCTION; otherwise
     * POTENTIAL_WRONG is added. In both cases RESULT_CONFIRMATION_REQUESTED is added afterwards.
     */
    public static Action confirmResultRecognitionAction(@NonNull ContentType languageKind) {
        return conditionAction(HAS_FLAG, conditionWithElseAndArgsAction(RECOGNITION_SCORE,
                removeFlagsAction(CONFIRM_RESULT),
                combinedAction(
                    conditionFromDescriptorAction(new BranchConditionBuilder()
                            .setConditionType(LAST_RECOGNITION_RESULT_HAS_SPEECH_DETECTED)
                            .setRawExtraData(languageKind)
                            .addChildCondition(new LogicalConditionBuilder()
                                    .setLogicalOperation(OR)
                                    .setConditionType(ConditionType.LAST_RECOGNITION_RESULT_IS_MANUALLY_COMPLETED)
                                    .setRawExtraData(languageKind)
                                    .build())
                            .addChildCondition(new LogicalConditionBuilder()
                                .setLogicalOperation(OR)
                                .setConditionType(HAS_FLAG)
                                .setRawExtraData(new TrainingTrigger[]{NEW_MATERIAL_INTRODUCTION})
                                .build())
                            .setTrueAction(addFlagsAction(POTENTIAL_CORRECT))
                            .setFalseAction(addFlagsAction(POTENTIAL_WRONG))
                            .build()),
                    addFlagsAction(RESULT_CONFIRMATION_REQUESTED)),
                languageKind
                ),
                CONFIRM_RESULT);
    }

    // Wraps an already built branch condition into a condition action
    public static Action conditionFromDescriptorAction(@NonNull BranchCondition branchCondition) {
        // conditionWithElseAndArgsAction goes through here, while conditionAction and
        // conditionWithElseAction build the same CONDITION shape directly.
        return new ActionBuilder()
                .setActionType(CONDITION)
                .setRawExtraData(branchCondition)
                .build();
    }

    /**
     * Builds a descriptor whose only action switches to commandType; it has no false action. Its
     * root is ABSENT, with a NOT WORK_MODE child listing the four non-recognition modes, and AND
     * children on the score not passing, the user having spoken, zero words not being recognized,
     * and a translation-variant check.
     */
    public static Action phraseCounterConditionAction(@NonNull ContentType contentType,
                                                      @NonNull StatisticKey[] counters,
                                                      @NonNull StatisticKey[] countersToIncrement,
                                                      @NonNull CommandType commandType) {
        // The two counter arrays are laid out differently. counters is cast alone, so
        // PHRASE_COUNTERS_MAX_REACHED gets one value per key. countersToIncrement is followed by
        // 1, so PHRASE_COUNTER_VALUE_REACHED gets two values: the key array itself and the number
        // 1.
        return conditionFromDescriptorAction(new BranchConditionBuilder()
                .setConditionType(ABSENT)
                .addChildCondition(new LogicalConditionBuilder()
                        .setLogicalOperation(NOT)
                        .setConditionType(WORK_MODE)
                        .setRawExtraData(
                                NO_RECOGNITION,
                                RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                RECORDING_NO_RECOGNITION,
                                RecognitionMode.KEYBOARD_TYPING
                        )
                        .build())
                .addChildCondition(new LogicalConditionBuilder()
                        .setLogicalOperation(AND)
                        .setConditionType(ABSENT)
                        .addChildCondition(new LogicalConditionBuilder()
                                .setLogicalOperation(NOT)
                                .setConditionType(RECOGNITION_SCORE)
                                .setRawExtraData(contentType)
                                .build())
                        .build())
                .addChildCondition(new LogicalConditionBuilder()
                        .setLogicalOperation(AND)
                        .setConditionType(LAST_RECOGNITION_RESULT_IS_USER_SPOKEN)
                        .setRawExtraData(contentType).build())
                .addChildCondition(new LogicalConditionBuilder()
                        .setLogicalOperation(AND)
                        .setConditionType(ABSENT)
                        .addChildCondition(new LogicalConditionBuilder()
                                .setLogicalOperation(NOT)
                                .setConditionType(RECOGNIZED_ZERO_WORDS)
                                .setRawExtraData(contentType)
                                .build())
                        .build()
                )
                .addChildCondition(new LogicalConditionBuilder()
                        .setLogicalOperation(AND)
                        .setConditionType(POTENTIAL_TRANSLATION_VARIANT_RESULT)
                        .setRawExtraData(contentType, true, true, true)
                        .addChildCondition(new LogicalConditionBuilder()
                                .setLogicalOperation(OR)
                                .setConditionType(ABSENT)
                                .addChildCondition(new LogicalConditionBuilder()
                                        .setLogicalOperation(NOT)
                                        .setConditionType(PHRASE_COUNTERS_MAX_REACHED)
                                        .setRawExtraData((Object[]) counters)
                                        .build()
                                )
                                .addChildCondition(new LogicalConditionBuilder()
                                        .setLogicalOperation(OR)
                                        .setConditionType(PHRASE_COUNTER_VALUE_REACHED)
                                        .setRawExtraData((Object[]) countersToIncrement, 1)
                                        .build()
                                )
                                .addChildCondition(new LogicalConditionBuilder()
                                        .setLogicalOperation(AND)
                                        .setConditionType(UNDEFINED_RECOGNITION_RESULT)
                                        .setRawExtraData(contentType, true, true)
                                        .addChildCondition(new LogicalConditionBuilder()
                                                .setLogicalOperation(OR)
                                                .setConditionType(POTENTIAL_TRANSLATION_VARIANT_RESULT)
                                                .setRawExtraData(contentType, true, true, false)
                                                .build())
                                        .build()
                                )
                                .build()
                        )
                        .build()
                )
                .setTrueAction(switchCommandAction(commandType))
                .build()
        );
    }

    /**
     * The only helper that fills both slots. With no conditionArgs, as in
     * recognitionScorePromptAction, the argument array is empty rather than null.
     */
    public static Action conditionWithElseAndArgsAction(@NonNull ConditionType conditionType,
                                                        @NonNull Action truePredicateActionSuite,
                                                        @NonNull Action falsePredicateActionSuite,
                                                        @NonNull Object...conditionArgs) {
        return conditionFromDescriptorAction(new BranchCondition(conditionType, truePredicateActionSuite, falsePredicateActionSuite, conditionArgs));
    }

    /**
     * Each use in this class is followed directly by switchCommandAction in the same combined
     * action.
     */
    public static Action pushCommandToStackAction() {
        return new ActionBuilder()
                .setActionType(ActionType.PUSH_COMMAND_TO_STACK)
                .build();
    }
}
