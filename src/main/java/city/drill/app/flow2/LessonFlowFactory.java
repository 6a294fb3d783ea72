/*
 * Builds the command tree for one phrase exercise: a base command from PhraseFlowBuilder gets
 * child commands keyed by ProgramStep, each holding an ordered list of actions, and
 * switchCommandAction moves control between steps by type. The usual path is START, MAIN,
 * RESULT_PROCESSING, then SUCCESS or FAILURE_ALTERNATE, with side steps for a failure limit,
 * problematic recognition and on-demand input. Steps share state through StatisticKey counters and
 * TrainingTrigger flags: one step sets a flag and a later step reads or clears it.
 * FORCE_FULL_OPERATIONAL_SUGGESTION, for example, is added in MAIN and RESULT_PROCESSING and
 * removed at START and RESULT_PROCESSING.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.Condition;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.actions.PromptId;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.CounterSettings;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;

/**
 * Stateless static factory; each call builds a fresh tree from new builders, so separate flows
 * never share action instances.
 */
public class LessonFlowFactory {
    /**
     * Builds the action that recomputes PHRASE_MINIMUM_REMAINING_REPEATS. The branch tests
     * PHRASE_COUNTER_MORE_THAN_ZERO with BASKET_LEVEL_TOTAL_REPEATS as extra data, OR-combined
     * with ADDITIONAL_REPETITION_WITH_SPEAKER_ENABLED. The true branch passes two counter
     * settings: the suggestion success/failure pair and the basket-level triple. The false branch
     * passes the same two plus the basket-phrase-level triple. Both branches apply a delta of -1
     * to BASKET_LEVEL_FAILURE and BASKET_LEVEL_TOTAL_REPEATS. Any change to the shared settings
     * must be made in both branches.
     */
    private static Action minimumRepeatsAction() {
        BranchCondition minRepeatsCondition = new BranchCondition.BranchConditionBuilder()
                .setConditionType(ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO)
                .setExtraData(StatisticKey.BASKET_LEVEL_TOTAL_REPEATS)
                .addChildCondition(new LogicalCondition.LogicalConditionBuilder()
                        .setLogicalOperation(LogicOperator.OR)
                        .setConditionType(ConditionType.ADDITIONAL_REPETITION_WITH_SPEAKER_ENABLED)
                        .build())
                .setTrueAction(ActionFactory.calculateMinimumRemainingRepeatsAction(
                        StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS,
                        new CounterSettings.Builder()
                                .setCounterTypes(StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS, StatisticKey.OPERATIONAL_SUGGESTION_FAILURE)
                                .build(),
                        new CounterSettings.Builder()
                                .setCounterTypes(
                                        StatisticKey.BASKET_LEVEL_SUCCESS,
                                        StatisticKey.BASKET_LEVEL_FAILURE,
                                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                                )
                                .putCounterTypeDelta(StatisticKey.BASKET_LEVEL_FAILURE, -1)
                                .putCounterTypeDelta(StatisticKey.BASKET_LEVEL_TOTAL_REPEATS, -1)
                                .build()
                ))
                .setFalseAction(ActionFactory.calculateMinimumRemainingRepeatsAction(
                        StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS,
                        new CounterSettings.Builder()
                                .setCounterTypes(StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS, StatisticKey.OPERATIONAL_SUGGESTION_FAILURE)
                                .build(),
                        new CounterSettings.Builder()
                                .setCounterTypes(
                                        StatisticKey.BASKET_LEVEL_SUCCESS,
                                        StatisticKey.BASKET_LEVEL_FAILURE,
                                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                                )
                                .putCounterTypeDelta(StatisticKey.BASKET_LEVEL_FAILURE, -1)
                                .putCounterTypeDelta(StatisticKey.BASKET_LEVEL_TOTAL_REPEATS, -1)
                                .build(),
                        new CounterSettings.Builder()
                                .setCounterTypes(
                                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS
                                )
                                .build()
                ))
                .build();
        // The descriptor is wrapped as an ordinary action. MAIN places it in its list, so the
        // branch is evaluated again on every MAIN pass rather than once when the tree is built.
        return ActionFactory.conditionFromDescriptorAction(minRepeatsCondition);
    }

    /**
     * sourceCommandType becomes the container's own type and is also reused as the routing target
     * of the nested question flow. contentType is threaded into nearly every action and condition.
     * doneType is forwarded unchanged to the base command. The builder is returned unbuilt, so
     * callers can still add children.
     */
    public static Command.CommandBuilder buildMainFlow(
            CommandType sourceCommandType,
            ContentType contentType,
            CommandType... doneType) {
        // The five single-key arrays are positional. OPERATIONAL_SUGGESTION_SUCCESS appears in
        // both the first and fourth slots, so reordering them changes which counter the base
        // command uses in each role.
        Command.CommandBuilder container = PhraseFlowBuilder.createBaseCommand(
                sourceCommandType,
                new StatisticKey[]{StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS},
                new StatisticKey[]{StatisticKey.OPERATIONAL_SUGGESTION_FAILURE},
                new StatisticKey[]{StatisticKey.SEQUENTIAL_FAILURE},
                new StatisticKey[]{StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS},
                new StatisticKey[]{StatisticKey.PHRASE_TOTAL_REPEATS},
                contentType,
                doneType
        );

            // The container's only direct action is the jump to START, so every entry into this
            // flow passes through the counter reset before MAIN.
            container.addAction(ActionFactory.switchCommandAction(ProgramStep.START));
            // Extra argument passed to every HAS_OPERATIONAL_SUGGESTION_WORDS check
            Integer suggestionWordsMode = 2;
            // START clears the per-phrase suggestion success/failure counters, blanks the hint and
            // drops FORCE_FULL_OPERATIONAL_SUGGESTION, so a flag left by an earlier pass cannot
            // affect MAIN. It then hands over to MAIN.
            container.addChild(new Command.CommandBuilder()
                    .setType(ProgramStep.START)
                    .addAction(ActionFactory.resetPhraseCountersAction(StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS, StatisticKey.OPERATIONAL_SUGGESTION_FAILURE))
                    .addAction(ActionFactory.setViewStateTextAction(PromptId.NONE, HintType.HINT))
                    .addAction(ActionFactory.removeFlagsAction(TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION))
                    .addAction(ActionFactory.switchCommandAction(ProgramStep.MAIN))
            );

            // MAIN sets TASK_INTRODUCTION and recomputes the minimum repeats. If the
            // OPERATIONAL_SUGGESTION_FAILURE counter has hit its maximum, it switches to
            // SEQUENTIAL_FAILURE. Otherwise it may force a full suggestion, depending on whether
            // suggestion words exist. It then notifies a new iteration, shows the suggestion text
            // and plays audio. With MAIN_TEXT_OPERATIONAL_SUGGESTION true, it plays the partial
            // suggestion if words exist, else the full correct answer. With it false, it plays the
            // suggestion and reports PHRASE_PLAYED_CORRECT_ANSWER. Finally it runs recognition and
            // moves to RESULT_PROCESSING.
            container.addChild(new Command.CommandBuilder()
                    .setType(ProgramStep.MAIN)
                    .addAction(ActionFactory.addFlagsAction(TrainingTrigger.TASK_INTRODUCTION))
                    .addAction(minimumRepeatsAction())
                    .addAction(ActionFactory.conditionAction(
                            ConditionType.PHRASE_COUNTERS_MAX_REACHED,
                            ActionFactory.switchCommandAction(ProgramStep.SEQUENTIAL_FAILURE),
                            StatisticKey.OPERATIONAL_SUGGESTION_FAILURE
                    ))
                    .addAction(ActionFactory
                            .conditionWithElseAction(
                                    ConditionType.HAS_OPERATIONAL_SUGGESTION_WORDS,
                                    ActionFactory.addFlagsAction(TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION),
                                    contentType,
                                    suggestionWordsMode
                            ))
                    .addAction(ActionFactory.notifyAction(TrainingEventType.PHRASE_INTRODUCTION_STARTED_NEW_ITERATION))
                    .addAction(ActionFactory.setViewStateTextFromContentAction(ContentTypeResolver.selectOperationalSuggestion(contentType), HintType.HINT))
                    .addAction(ActionFactory.conditionWithElseAndArgsAction(
                            ConditionType.MAIN_TEXT_OPERATIONAL_SUGGESTION,
                            ActionFactory.conditionWithElseAndArgsAction(
                                    ConditionType.HAS_OPERATIONAL_SUGGESTION_WORDS,
                                    ActionFactory.playAndNotifyAction(ContentTypeResolver.selectOperationalSuggestion(contentType), TrainingEventType.PHRASE_PLAYED_PARTIAL_CORRECT_ANSWER),
                                    ActionFactory.playCorrectAnswerAction(contentType),
                                    contentType, suggestionWordsMode),
                            ActionFactory.playAndNotifyAction(ContentTypeResolver.selectOperationalSuggestion(contentType), TrainingEventType.PHRASE_PLAYED_CORRECT_ANSWER),
                            contentType
                    ))
                    .addAction(ActionFactory
                            .conditionWithElseAction(ConditionType.WORK_MODE,
                                    ActionFactory.setViewStateTextAction(PromptId.NONE, HintType.HINT),
                                    RecognitionMode.RECORDING_NO_RECOGNITION))
                    .addAction(ActionFactory.recognitionModeFlowAction(ContentTypeResolver.selectOperationalSuggestion(contentType), ContentTypeResolver.selectCombinedOperationalSuggestion(contentType)))
                    .addAction(ActionFactory.switchCommandAction(ProgramStep.RESULT_PROCESSING))
            );

            // RESULT_PROCESSING first drops the forced-suggestion flag set in MAIN. Only in
            // NO_RECOGNITION work mode does a RECOGNITION_SCORE check then run. That check can
            // mark the last result failed, force a full suggestion and clear CONFIRM_RESULT.
            // Depending on suggestion words, it either copies the last suggestion into a result
            // and checks the failure counter with a delta of -1 alongside
            // LISTEN_CORRECT_ANSWER_REQUESTED, or picks a handling by
            // STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE mode. The common tail confirms the result
            // and removes TASK_INTRODUCTION. It then saves or restores state and sends the phrase
            // to RECOGNITION_PROBLEMATIC_PHRASE per the SEQUENTIAL_GOOD_RECOGNITIONS counter. Last
            // it ends the examination, plays the indicator and branches on score.
            container.addChild(new Command.CommandBuilder()
                    .setType(ProgramStep.RESULT_PROCESSING)
                    .addAction(ActionFactory.removeFlagsAction(TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION))
                    .addAction(ActionFactory.conditionAction(ConditionType.WORK_MODE,
                            ActionFactory.conditionWithElseAction(
                                    ConditionType.RECOGNITION_SCORE,
                                    ActionFactory.combinedAction(
                                            ActionFactory.adjustLastRecognitionResultFailedAction(contentType, true),
                                            ActionFactory.addFlagsAction(TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION),
                                            ActionFactory.removeFlagsAction(TrainingTrigger.CONFIRM_RESULT),
                                            ActionFactory.conditionWithElseAndArgsAction(
                                                    ConditionType.HAS_OPERATIONAL_SUGGESTION_WORDS,
                                                    ActionFactory.combinedAction(
                                                            ActionFactory.addRecognitionResultFromLastSuggestionAction(contentType),
                                                            ActionFactory.conditionWithElseAction(ConditionType.PHRASE_COUNTERS_MAX_REACHED_WITH_DELTA,
                                                                    ActionFactory.conditionWithElseAction(
                                                                            ConditionType.HAS_FLAG,
                                                                            ActionFactory.removeFlagsAction(TrainingTrigger.CONFIRM_RESULT),
                                                                            TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED),
                                                                    new StatisticKey[]{
                                                                            StatisticKey.OPERATIONAL_SUGGESTION_FAILURE
                                                                    }, -1)
                                                    ),
                                                    ActionFactory.conditionWithElseAndArgsAction(ConditionType.WORK_MODE,
                                                            ActionFactory.adjustLastRecognitionResultFailedAction(contentType, false),
                                                            ActionFactory.addRecognitionResultFromLastSuggestionAction(contentType),

                                                            RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE),
                                                    contentType,
                                                    suggestionWordsMode)
                                    ),
                                    contentType
                            ),
                            RecognitionMode.NO_RECOGNITION

                    ))
                    .addAction(ActionFactory.confirmResultRecognitionAction(contentType))
                    .addAction(ActionFactory.removeFlagsAction(TrainingTrigger.TASK_INTRODUCTION))
                    .addAction(ActionFactory.restoreOrSaveStateAction(ControllerState.RESULT_PROCESSING, contentType))
                    .addAction(ActionFactory.confirmResultAction(contentType))
                    .addAction(ActionFactory.overrideResultHintAction(contentType))
                    .addAction(ActionFactory.phraseCounterConditionAction(
                            contentType,
                            new StatisticKey[]{
                                    StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS,
                            },
                            new StatisticKey[]{
                                    null
                            },
                            ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE))
                    .addAction(ActionFactory.phraseExaminationEndedAction(contentType, false))
                    .addAction(ActionFactory.playCorrectAnswerIndicatorAction(contentType))
                    .addAction(ActionFactory.overrideResultDelayAction())
                    .addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE, ActionFactory.switchCommandAction(ProgramStep.SUCCESS),
                            ActionFactory.switchCommandAction(ProgramStep.FAILURE_ALTERNATE),
                            contentType
                    ))
            );

            // Recognition started on demand reuses RESULT_PROCESSING, so a user-triggered answer
            // is scored and routed exactly like one from MAIN.
            container.addChild(PhraseFlowBuilder.createRecognizeOnDemandCommand(ProgramStep.RECOGNIZE_ON_DEMAND, contentType,
                    ContentTypeResolver.selectCombinedOperationalSuggestion(contentType), ProgramStep.RESULT_PROCESSING));
            // Typed answers return to the same RESULT_PROCESSING step and share its scoring and
            // routing.
            container.addChild(PhraseFlowBuilder.createTypeTextOnDemandCommand(ProgramStep.TYPE_TEXT_ON_DEMAND, contentType,
                    ContentTypeResolver.selectCombinedOperationalSuggestion(contentType), ProgramStep.RESULT_PROCESSING));
            // Routes a low-scoring result. A set FORCE_MISTAKE flag sends it to FAILURE_COMMON.
            // Otherwise, progress on the operational suggestion sends it to FAILURE_COMMON and no
            // progress to FAILURE. Example: a low score with FORCE_MISTAKE set runs
            // RESULT_PROCESSING, then FAILURE_ALTERNATE, then FAILURE_COMMON.
            container.addChild(new Command.CommandBuilder()
                    .setType(ProgramStep.FAILURE_ALTERNATE)
                    .addAction(ActionFactory.conditionAction(ConditionType.HAS_FLAG,
                            ActionFactory.switchCommandAction(ProgramStep.FAILURE_COMMON),
                            TrainingTrigger.FORCE_MISTAKE))
                    .addAction(ActionFactory.conditionWithElseAndArgsAction(
                            ConditionType.HAS_OPERATIONAL_SUGGESTION_PROGRESS,
                            ActionFactory.switchCommandAction(ProgramStep.FAILURE_COMMON),
                            ActionFactory.switchCommandAction(ProgramStep.FAILURE),
                            contentType))
            );
            // Sets the result code to FAILURE, then calls the same reducer with BIG_FAILURE when
            // the OPERATIONAL_SUGGESTION_FAILURE counter reaches the maximum given by
            // HELP_DETECT_BIG_FAILURE. It then ends at DONE or loops back to MAIN for another
            // attempt, depending on the HAS_FLAG check over LISTEN_CORRECT_ANSWER_REQUESTED and
            // FORCE_MISTAKE.
            container.addChild(new Command.CommandBuilder()
                    .setType(ProgramStep.PROGRAM_SPECIFIC_FAILURE)
                    .addAction(ActionFactory.reduceLearningResultCodeAction(PhraseResult.ResultCode.FAILURE))
                    .addAction(ActionFactory.conditionAction(
                            ConditionType.PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED,
                            ActionFactory.reduceLearningResultCodeAction(PhraseResult.ResultCode.BIG_FAILURE),
                            new StatisticKey[]{
                                    StatisticKey.OPERATIONAL_SUGGESTION_FAILURE,
                            },
                            StatisticKey.HELP_DETECT_BIG_FAILURE))
                    .addAction(ActionFactory.conditionWithElseAndArgsAction(
                            ConditionType.HAS_FLAG,
                            ActionFactory.switchCommandAction(ProgramStep.DONE),
                            ActionFactory.switchCommandAction(ProgramStep.MAIN),
                            TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED, TrainingTrigger.FORCE_MISTAKE))
            );
            // Entered from MAIN once the suggestion failure counter is at its maximum. It gives
            // answer feedback, plays the correct answer and finishes the phrase at DONE without
            // another recognition.
            container.addChild(new Command.CommandBuilder()
                    .setType(ProgramStep.SEQUENTIAL_FAILURE)
                    .addAction(ActionFactory.answerFeedbackAction(contentType, true))
                    .addAction(ActionFactory.playCorrectAnswerAction(contentType))
                    .addAction(ActionFactory.switchCommandAction(ProgramStep.DONE))
            );
            // The nested question flow lives under RECOGNITION_PROBLEMATIC_PHRASE. Each of its
            // exit arrays pairs this container's sourceCommandType with SUCCESS_COMMON or
            // FAILURE_COMMON, so its outcome feeds back into this flow's common success and
            // failure steps.
            container.addChild(QuestionFlowBuilder.buildMainFlow(
                    ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE, contentType,
                    new CommandType[]{sourceCommandType, ProgramStep.SUCCESS_COMMON},
                    new CommandType[]{sourceCommandType, ProgramStep.FAILURE_COMMON}));
            // Help requested after input. If the last recognition failed and its content is empty,
            // or if it did not fail, the step forces a full suggestion and adds a result from the
            // last suggestion. If it failed with content, the step only marks that result failed.
            // These actions use the operational-suggestion content type, while the conditions use
            // contentType. The step ends on SUCCESS or plain FAILURE, bypassing the
            // FAILURE_ALTERNATE routing.
            container.addChild(new Command.CommandBuilder()
                    .setType(ProgramStep.HELP_ON_DEMAND_ALTERNATE)
                    .addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.LAST_RECOGNITION_FAIL,
                            ActionFactory.conditionWithElseAndArgsAction(ConditionType.LAST_RECOGNITION_CONTENT_EMPTY,
                                    ActionFactory.combinedAction(
                                            ActionFactory.addFlagsAction(TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION),
                                            ActionFactory.addRecognitionResultFromLastSuggestionAction(ContentTypeResolver.selectOperationalSuggestion(contentType))),
                                    ActionFactory.adjustLastRecognitionResultFailedAction(ContentTypeResolver.selectOperationalSuggestion(contentType), false),
                                    contentType,
                                    true
                            ),
                            ActionFactory.combinedAction(
                                    ActionFactory.addFlagsAction(TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION),
                                    ActionFactory.addRecognitionResultFromLastSuggestionAction(ContentTypeResolver.selectOperationalSuggestion(contentType))),
                            contentType
                    ))
                    .addAction(ActionFactory.restoreOrSaveStateAction(ControllerState.RESULT_PROCESSING, contentType))
                    .addAction(ActionFactory.phraseExaminationEndedAction(contentType, false))
                    .addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE, ActionFactory.switchCommandAction(ProgramStep.SUCCESS),
                            ActionFactory.switchCommandAction(ProgramStep.FAILURE),
                            contentType
                    ))
            );

        // Returned unbuilt, so the caller decides when to build and can still attach further
        // steps.
        return container;
    }
}
