/*
 * Builds the command trees that drive phrase training. Each tree is a set of named steps, each
 * holding an ordered list of actions that usually ends by switching to another step. buildMainFlow
 * takes a root from BasketFlowBuilder.startService and adds a recognition tree, a root START step,
 * the PROCESS_PHRASE subtree with the per-phrase loop, and help subtrees. buildAlternateFlow
 * builds a smaller repeat loop that buildMainFlow nests as
 * RECOGNITION_PROBLEMATIC_PHRASE_ALTERNATE. Steps communicate only through shared StatisticKey
 * counters and TrainingTrigger flags, which some steps reset and others increment or test.
 * buildForeignFlow and buildNativeFlow call buildMainFlow with ContentKind.FOREIGN or
 * ContentKind.NATIVE.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.ActionSource;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.actions.PromptId;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.CounterSettings;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * Has no fields, so every call builds a fresh, independent tree and no state is shared between the
 * trees it returns.
 */
public class PhraseFlows {
    /**
     * Returns a rootType command with four children: START, REPETITION, RESULT_PROCESSING and
     * DONE. START jumps straight to DONE, so the first decision about whether to record happens in
     * DONE and not on entry. DONE either computes the remaining repeats and loops through
     * REPETITION and RESULT_PROCESSING, or falls through to the switch to onSuccess.
     */
    public static Command.CommandBuilder buildAlternateFlow(
            CommandType rootType,
            ContentType targetTransform,
            CommandType... onSuccess) {

        // The five arrays are positional: success keys, failure keys, a one-element array holding
        // null (not an empty array), success keys including the basket level, and total-repeat
        // keys. buildMainFlow passes identical arrays, so both roots update the same counters.
        Command.CommandBuilder flowBuilder = PhraseFlowBuilder.createResultCommand(rootType,
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS
                },
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
                },
                new StatisticKey[]{null},
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                        StatisticKey.BASKET_LEVEL_SUCCESS
                },
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS,
                        StatisticKey.PHRASE_TOTAL_REPEATS
                },
                targetTransform
        );

        // Resetting the three phrase-level counters makes each entry into this subflow count its
        // attempts from zero. Clearing the forced-result and confirmation flags stops a verdict
        // from the earlier attempt from steering the new one.
        Command.CommandBuilder startCmd = new Command.CommandBuilder();
        startCmd.setType(ProgramStep.START);
        startCmd.addAction(ActionFactory.resetPhraseCountersAction(
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS));
        startCmd.addAction(ActionFactory.setViewStateTextAction(PromptId.NONE, HintType.HINT));
        startCmd.addAction(ActionFactory.removeFlagsAction(
                TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED,
                TrainingTrigger.FORCE_MISTAKE,
                TrainingTrigger.FORCE_CORRECT,
                TrainingTrigger.RESULT_CONFIRMATION_REQUESTED,
                TrainingTrigger.RESULT_CONFIRMATION_ACTIVATED
        ));
        startCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.DONE));
        flowBuilder.addChild(startCmd);

        Command.CommandBuilder repetitionCmd = new Command.CommandBuilder();
        repetitionCmd.setType(ProgramStep.REPETITION);
        // Playback is handled by hasFlagPlayAction; recording then uses the recorded variant of
        // targetTransform chosen by ContentTypeResolver, not targetTransform itself.
        repetitionCmd.addAction(ActionFactory.hasFlagPlayAction(targetTransform));
        repetitionCmd.addAction(ActionFactory.recordWithDetectionModeAction(
                ContentTypeResolver.selectRecorded(targetTransform)));
        repetitionCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.RESULT_PROCESSING));
        flowBuilder.addChild(repetitionCmd);

        // Unlike the main loop, this step has no score branch: after the score prompt it always
        // switches to SUCCESS_COMMON.
        Command.CommandBuilder resultProcessingCmd = new Command.CommandBuilder();
        resultProcessingCmd.setType(ProgramStep.RESULT_PROCESSING);
        resultProcessingCmd.addAction(ActionFactory.recognitionScorePromptAction());
        resultProcessingCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.SUCCESS_COMMON));
        flowBuilder.addChild(resultProcessingCmd);

        Command.CommandBuilder doneCmd = new Command.CommandBuilder();
        doneCmd.setType(ProgramStep.DONE);
        // The repeat branch is tied to PHRASE_COUNTERS_MAX_REACHED over the same three counters
        // that START reset. It first stores the minimum remaining repeats, computed from those
        // counters, under PHRASE_MINIMUM_REMAINING_REPEATS, and then returns to REPETITION.
        doneCmd.addAction(ActionFactory.conditionWithElseAction(
                        ConditionType.PHRASE_COUNTERS_MAX_REACHED,
                        ActionFactory.combinedAction(
                                ActionFactory.calculateMinimumRemainingRepeatsAction(
                                        StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS,
                                        new CounterSettings.Builder()
                                                .setCounterTypes(
                                                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                                                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                                                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS
                                                )
                                                .build()
                                ),
                                ActionFactory.switchCommandAction(ProgramStep.REPETITION)),
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS
                )
        );
        // This is the exit when the branch above does not switch; onSuccess is passed through as
        // given, and buildMainFlow supplies DONE_ALTERNATE.
        doneCmd.addAction(ActionFactory.switchCommandAction(onSuccess));
        flowBuilder.addChild(doneCmd);

        return flowBuilder;
    }

    /**
     * The same targetTransform is passed to startService as both of its content arguments, and
     * every helper below derives its help, slow and recorded variants from it through
     * ContentTypeResolver.
     */
    public static Command.CommandBuilder buildMainFlow(ContentType targetTransform) {
        Command.CommandBuilder programBuilder = BasketFlowBuilder.startService(targetTransform, targetTransform);
        programBuilder.addChild(RecognitionTreeBuilder.buildRecognitionTree(
                ProgramStep.HELP_CONFIRM_ALTERNATIVE, targetTransform, true
        ));
        // This targets the root-level START defined next, not the START nested inside
        // PROCESS_PHRASE; the two share a type but sit at different levels.
        programBuilder.addAction(ActionFactory.switchCommandAction(ProgramStep.START));

        Command.CommandBuilder startCommand = new Command.CommandBuilder();
        startCommand.setType(ProgramStep.START);
        // The course-name message plays only when FIRST_SECTION holds; in every other case the
        // step goes straight on to PROCESS_PHRASE.
        startCommand.addAction(ActionFactory.conditionAction(
                ConditionType.FIRST_SECTION,
                ActionFactory.setViewStateAndPlayAction(FeedbackType.PROGRAM_MESSAGE,
                        PromptId.COURSE_NAME, HintType.PHRASE)
        ));
        startCommand.addAction(ActionFactory.switchCommandAction(ProgramStep.PROCESS_PHRASE));
        programBuilder.addChild(startCommand);

        Command.CommandBuilder flowBuilder = PhraseFlowBuilder.createResultCommand(ProgramStep.PROCESS_PHRASE,
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS
                },
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
                },
                new StatisticKey[]{null},
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                        StatisticKey.BASKET_LEVEL_SUCCESS
                },
                new StatisticKey[]{
                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS,
                        StatisticKey.PHRASE_TOTAL_REPEATS
                },
                targetTransform
        );

        // This is the START inside PROCESS_PHRASE. It runs the section start and offers the
        // last-section introduction with a full and a short prompt before the first phrase is
        // chosen.
        Command.CommandBuilder startCmd = new Command.CommandBuilder();
        startCmd.setType(ProgramStep.START);
        startCmd.addAction(ActionFactory.sectionStartAction());
        startCmd.addAction(ActionFactory.lastSectionIntroductionAction(
                PromptId.COMMENT_TEST_CONTENT,
                PromptId.COMMENT_TEST_CONTENT_SHORT
        ));
        startCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.NEXT_PHRASE));
        flowBuilder.addChild(startCmd);

        // The earlier recognition is forgotten before advancing, so a stale result cannot leak
        // into the next phrase. If NO_PHRASE_TO_PROCESS holds, the program is done. Otherwise the
        // phrase is added to the basket and the interval delay runs before PREPARE_NEXT_ITERATION.
        Command.CommandBuilder nextPhraseCmd = new Command.CommandBuilder();
        nextPhraseCmd.setType(ProgramStep.NEXT_PHRASE);
        nextPhraseCmd.addAction(ActionFactory.forgotRecognitionAction(targetTransform));
        nextPhraseCmd.addAction(ActionFactory.switchToNextPhraseAction(RestoreMode.SEQUENTIAL));
        nextPhraseCmd.addAction(ActionFactory.conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, ActionFactory.doneProgramAction()));
        nextPhraseCmd.addAction(ActionFactory.addPhraseToBasketAction());
        nextPhraseCmd.addAction(ActionFactory.intervalDelayAction(ActionSource.PHRASE));
        nextPhraseCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
        flowBuilder.addChild(nextPhraseCmd);

        // NEXT_PHRASE, DONE and the help refresh all reach this step, so phrase-level counters
        // restart on every iteration. Basket-level counters are reset only in the help-refresh
        // step below.
        Command.CommandBuilder prepareCmd = new Command.CommandBuilder();
        prepareCmd.setType(ProgramStep.PREPARE_NEXT_ITERATION);
        prepareCmd.addAction(ActionFactory.resetPhraseCountersAction(
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS));
        prepareCmd.addAction(ActionFactory.setViewStateTextAction(PromptId.NONE, HintType.HINT));
        prepareCmd.addAction(BasketFlowBuilder.buildRepeatConditions());
        prepareCmd.addAction(ActionFactory.removeFlagsAction(
                TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED,
                TrainingTrigger.FORCE_MISTAKE,
                TrainingTrigger.FORCE_CORRECT,
                TrainingTrigger.RESULT_CONFIRMATION_REQUESTED,
                TrainingTrigger.RESULT_CONFIRMATION_ACTIVATED
        ));
        prepareCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.MAIN));
        flowBuilder.addChild(prepareCmd);

        // MAIN raises TASK_INTRODUCTION, which RESULT_PROCESSING later removes. It plays optional
        // help, then the correct answer, then optional slow audio, and ends in DONE, not
        // REPETITION, so DONE decides whether to record.
        Command.CommandBuilder mainCmd = new Command.CommandBuilder();
        mainCmd.setType(ProgramStep.MAIN);
        mainCmd.addAction(ActionFactory.notifyAction(TrainingEventType.PHRASE_INTRODUCTION_STARTED));
        mainCmd.addAction(ActionFactory.addFlagsAction(TrainingTrigger.TASK_INTRODUCTION));
        // The help variant plays only when both child conditions pass: a NOT over
        // PHRASE_COUNTER_VALUE_REACHED for BASKET_LEVEL_TOTAL_REPEATS with threshold 1, and an AND
        // over HAS_DATA_FOR_CONTENT_TYPE for the help type. DONE increments that total once per
        // pass, so after the first pass it is 1 and later visits skip the help, until the help
        // refresh resets it to 0.
        mainCmd.addAction(ActionFactory.conditionFromDescriptorAction(
                new BranchCondition.BranchConditionBuilder()
                        .setConditionType(ConditionType.ABSENT)
                        .addChildCondition(new LogicalCondition.LogicalConditionBuilder().setLogicalOperation(LogicOperator.NOT)
                                .setConditionType(ConditionType.PHRASE_COUNTER_VALUE_REACHED)
                                .setExtraData(new Object[]{new StatisticKey[]{
                                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                                },
                                        1
                                })
                                .build()
                        )
                        .addChildCondition(new LogicalCondition.LogicalConditionBuilder().setLogicalOperation(LogicOperator.AND)
                                .setConditionType(ConditionType.HAS_DATA_FOR_CONTENT_TYPE)
                                .setExtraData(ContentTypeResolver.selectHelp(targetTransform))
                                .build())
                        .setTrueAction(ActionFactory.playAction(ContentTypeResolver.selectHelp(targetTransform)))
                        .build()
        ));
        // The correct answer plays without any condition, between the guarded help and the guarded
        // slow audio.
        mainCmd.addAction(ActionFactory.playCorrectAnswerAction(targetTransform));
        // Same guard as the help playback, using the slow variant for both the data check and the
        // playback.
        mainCmd.addAction(ActionFactory.conditionFromDescriptorAction(
                new BranchCondition.BranchConditionBuilder()
                        .setConditionType(ConditionType.ABSENT)
                        .addChildCondition(new LogicalCondition.LogicalConditionBuilder().setLogicalOperation(LogicOperator.NOT)
                                .setConditionType(ConditionType.PHRASE_COUNTER_VALUE_REACHED)
                                .setExtraData(new Object[]{new StatisticKey[]{
                                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                                },
                                        1
                                })
                                .build()
                        )
                        .addChildCondition(new LogicalCondition.LogicalConditionBuilder().setLogicalOperation(LogicOperator.AND)
                                .setConditionType(ConditionType.HAS_DATA_FOR_CONTENT_TYPE)
                                .setExtraData(ContentTypeResolver.selectSlow(targetTransform))
                                .build())
                        .setTrueAction(ActionFactory.playAction(ContentTypeResolver.selectSlow(targetTransform)))
                        .build()
        ));
        mainCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.DONE));
        flowBuilder.addChild(mainCmd);

        // A fresh iteration is announced and TASK_INTRODUCTION is raised again, because
        // RESULT_PROCESSING removed it on the previous pass.
        Command.CommandBuilder repetitionCmd = new Command.CommandBuilder();
        repetitionCmd.setType(ProgramStep.REPETITION);
        repetitionCmd.addAction(ActionFactory.notifyAction(
                TrainingEventType.PHRASE_INTRODUCTION_STARTED_NEW_ITERATION));
        repetitionCmd.addAction(ActionFactory.addFlagsAction(
                TrainingTrigger.TASK_INTRODUCTION));
        // Playback is gated on PHRASE_COUNTER_MORE_THAN_ZERO over the phrase-level success and
        // failure counters. Right after PREPARE_NEXT_ITERATION both are 0, so the first attempt
        // skips this playback, since MAIN has just played the answer.
        repetitionCmd.addAction(ActionFactory.conditionAction(ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                ActionFactory.hasFlagPlayAction(targetTransform),
                StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
        ));
        repetitionCmd.addAction(ActionFactory.recognitionModeFlowAction(
                targetTransform,
                ContentTypeResolver.selectRecorded(targetTransform)
        ));
        repetitionCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.RESULT_PROCESSING));
        flowBuilder.addChild(repetitionCmd);

        // The order matters. The recognition result is confirmed and the introduction flag is
        // dropped before state is restored or saved. A problematic phrase can divert to
        // RECOGNITION_PROBLEMATIC_PHRASE before the examination ends. The recognition score only
        // picks SUCCESS or FAILURE once the indicator, delay and hint reset are done.
        Command.CommandBuilder resultProcessingCmd = new Command.CommandBuilder();
        resultProcessingCmd.setType(ProgramStep.RESULT_PROCESSING);
        resultProcessingCmd.addAction(ActionFactory.noRecognitionModeAction(targetTransform));
        resultProcessingCmd.addAction(ActionFactory.confirmResultRecognitionAction(targetTransform));
        resultProcessingCmd.addAction(ActionFactory.removeFlagsAction(TrainingTrigger.TASK_INTRODUCTION));
        resultProcessingCmd.addAction(ActionFactory.restoreOrSaveStateAction(
                ControllerState.RESULT_PROCESSING,
                targetTransform
        ));
        resultProcessingCmd.addAction(ActionFactory.confirmResultAction(targetTransform));
        // Both counter arrays hold a single null; the only step target given is
        // RECOGNITION_PROBLEMATIC_PHRASE.
        resultProcessingCmd.addAction(ActionFactory.phraseCounterConditionAction(targetTransform,
                new StatisticKey[]{null},
                new StatisticKey[]{null},
                ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE
        ));
        resultProcessingCmd.addAction(ActionFactory.phraseExaminationEndedAction(targetTransform, true));
        resultProcessingCmd.addAction(ActionFactory.playCorrectAnswerIndicatorAction(targetTransform));
        resultProcessingCmd.addAction(ActionFactory.overrideResultDelayAction());
        resultProcessingCmd.addAction(ActionFactory.setViewStateTextAction(PromptId.NONE, HintType.HINT));
        resultProcessingCmd.addAction(ActionFactory.conditionWithElseAndArgsAction(
                        ConditionType.RECOGNITION_SCORE,
                        ActionFactory.switchCommandAction(ProgramStep.SUCCESS),
                        ActionFactory.switchCommandAction(ProgramStep.FAILURE),
                        targetTransform
                )
        );
        flowBuilder.addChild(resultProcessingCmd);

        // On-demand recognition records the recorded variant and returns to RESULT_PROCESSING, so
        // its result passes through the same scoring chain as a normal attempt.
        flowBuilder.addChild(PhraseFlowBuilder.createRecognizeOnDemandCommand(ProgramStep.RECOGNIZE_ON_DEMAND,
                targetTransform,
                ContentTypeResolver.selectRecorded(targetTransform),
                ProgramStep.RESULT_PROCESSING
        ));

        // SEQUENTIAL_GOOD_RECOGNITIONS grows only when the last result was actually spoken by the
        // user. If AUTO_CORRECTED_RESULT or FORCE_CORRECT is set, phrase-level FAILURE is
        // incremented even on this success path. In DONE, that one forced success turns the whole
        // pass into a basket-level failure.
        Command.CommandBuilder successCommand = new Command.CommandBuilder();
        successCommand.setType(ProgramStep.SUCCESS);
        successCommand.addAction(ActionFactory.conditionAction(ConditionType.LAST_RECOGNITION_RESULT_IS_USER_SPOKEN,
                ActionFactory.incrementPhraseCounterAction(StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS),
                targetTransform
        ));
        successCommand.addAction(ActionFactory.conditionAction(ConditionType.HAS_FLAG,
                ActionFactory.incrementPhraseCounterAction(StatisticKey.BASKET_PHRASE_LEVEL_FAILURE),
                TrainingTrigger.AUTO_CORRECTED_RESULT,
                TrainingTrigger.FORCE_CORRECT
        ));
        successCommand.addAction(ActionFactory.switchCommandAction(ProgramStep.SUCCESS_COMMON));
        flowBuilder.addChild(successCommand);

        // Skips SUCCESS's counter adjustments: after the state restore and examination end, the
        // score alone sends control to SUCCESS_COMMON or FAILURE_COMMON.
        Command.CommandBuilder successManualCmd = new Command.CommandBuilder();
        successManualCmd.setType(ProgramStep.SUCCESS_MANUAL);
        successManualCmd.addAction(ActionFactory.restoreOrSaveStateAction(
                ControllerState.RESULT_PROCESSING,
                targetTransform
        ));
        successManualCmd.addAction(ActionFactory.phraseExaminationEndedAction(targetTransform, true));
        successManualCmd.addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE,
                ActionFactory.switchCommandAction(ProgramStep.SUCCESS_COMMON),
                ActionFactory.switchCommandAction(ProgramStep.FAILURE_COMMON),
                targetTransform
        ));
        flowBuilder.addChild(successManualCmd);

        // Each outcome is a two-element step path under PROCESS_PHRASE: SUCCESS for the success
        // route and FAILURE_COMMON for the failure route.
        flowBuilder.addChild(QuestionFlowBuilder.buildMainFlow(ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE,
                targetTransform,
                new CommandType[]{ProgramStep.PROCESS_PHRASE, ProgramStep.SUCCESS},
                new CommandType[]{ProgramStep.PROCESS_PHRASE, ProgramStep.FAILURE_COMMON}
        ));

        // The alternate repeat loop exits into DONE_ALTERNATE, the same step DONE uses to finish a
        // phrase.
        flowBuilder.addChild(buildAlternateFlow(ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE_ALTERNATE,
                targetTransform,
                ProgramStep.DONE_ALTERNATE
        ));

        // DONE runs five checks in order. If phrase-level counters have not reached their maximum,
        // it prepares the alternate repeat and loops to REPETITION. Otherwise it records one
        // basket-level result and raises the basket total. The basket-level maximum check may send
        // control to PREPARE_NEXT_ITERATION. Repeated basket failures may send control to the
        // alternate flow. Otherwise the phrase finishes in DONE_ALTERNATE.
        Command.CommandBuilder doneCmd = new Command.CommandBuilder();
        doneCmd.setType(ProgramStep.DONE);
        doneCmd.addAction(ActionFactory.conditionWithElseAction(
                        ConditionType.PHRASE_COUNTERS_MAX_REACHED,
                        ActionFactory.combinedAction(
                                BasketFlowBuilder.buildRepeatConditionsAlternate(),
                                ActionFactory.switchCommandAction(ProgramStep.REPETITION)),
                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS
                )
        );
        // A pass counts as one basket-level result, whatever the number of attempts: phrase-level
        // failure 0 counts as success, and any positive value counts as failure. For example,
        // three successes and one forced correction count as BASKET_LEVEL_FAILURE.
        doneCmd.addAction(ActionFactory.conditionWithElseAndArgsAction(
                        ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                        ActionFactory.incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_FAILURE),
                        ActionFactory.incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_SUCCESS),
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
                )
        );
        // The basket total rises once per completed pass, and MAIN's help and slow guards read
        // this counter.
        doneCmd.addAction(ActionFactory.incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_TOTAL_REPEATS));
        // The branch to PREPARE_NEXT_ITERATION is tied to PHRASE_COUNTERS_MAX_REACHED over the
        // three basket-level counters. It starts another pass over the same phrase and does not
        // advance through NEXT_PHRASE.
        doneCmd.addAction(
                ActionFactory.conditionWithElseAction(
                        ConditionType.PHRASE_COUNTERS_MAX_REACHED,
                        ActionFactory.switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION),
                        StatisticKey.BASKET_LEVEL_SUCCESS, StatisticKey.BASKET_LEVEL_FAILURE, StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                ));
        // Both conditions must hold: BASKET_LEVEL_FAILURE above one, and that same counter at its
        // maximum. A single basket failure never reaches the alternate flow.
        doneCmd.addAction(ActionFactory.conditionAction(ConditionType.PHRASE_COUNTER_MORE_THAN_ONE,
                ActionFactory.conditionAction(ConditionType.PHRASE_COUNTERS_MAX_REACHED,
                        ActionFactory.switchCommandAction(ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE_ALTERNATE),
                        StatisticKey.BASKET_LEVEL_FAILURE),
                StatisticKey.BASKET_LEVEL_FAILURE));
        // This is the fallback exit when none of the checks above has switched away.
        doneCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.DONE_ALTERNATE));
        flowBuilder.addChild(doneCmd);

        // Finishing a phrase counts it in PROCESSED_PHRASES, sets the result code to SUCCESS and
        // removes it from the basket. Both DONE and the alternate flow's exit use this step, so
        // the result code is SUCCESS on either route.
        Command.CommandBuilder doneAlternateCmd = new Command.CommandBuilder();
        doneAlternateCmd.setType(ProgramStep.DONE_ALTERNATE);
        doneAlternateCmd.addAction(ActionFactory.incrementGlobalCounterAction(StatisticKey.PROCESSED_PHRASES));
        doneAlternateCmd.addAction(ActionFactory.setLearningResultCodeAction(PhraseResult.ResultCode.SUCCESS));
        doneAlternateCmd.addAction(ActionFactory.removePhraseFromBasketAction());
        doneAlternateCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.NEXT_PHRASE));
        flowBuilder.addChild(doneAlternateCmd);

        // Help on demand inside PROCESS_PHRASE only forwards to HELP_REFRESH.
        Command.CommandBuilder helpOnDemandCmd = new Command.CommandBuilder();
        helpOnDemandCmd.setType(ProgramStep.HELP_ON_DEMAND);
        helpOnDemandCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.HELP_REFRESH));
        flowBuilder.addChild(helpOnDemandCmd);

        // Its DONE child resets the basket-level counters and restarts through
        // PREPARE_NEXT_ITERATION. With BASKET_LEVEL_TOTAL_REPEATS back at 0, MAIN's help and slow
        // playback run again on the next pass.
        Command.CommandBuilder helpRefreshCmd = VoiceFlowBuilder.REPEAT(ProgramStep.HELP_REFRESH);
        Command.CommandBuilder helpRefreshExecutorCmd = new Command.CommandBuilder();
        helpRefreshExecutorCmd.setType(ProgramStep.DONE);
        helpRefreshExecutorCmd.addAction(ActionFactory.resetPhraseCountersAction(
                        StatisticKey.BASKET_LEVEL_SUCCESS, StatisticKey.BASKET_LEVEL_FAILURE, StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                )
        );
        helpRefreshExecutorCmd.addAction(ActionFactory.switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
        helpRefreshCmd.addChild(helpRefreshExecutorCmd);
        flowBuilder.addChild(helpRefreshCmd);
        // The PROCESS_PHRASE subtree is attached to the root only here, after all of its children
        // are added.
        programBuilder.addChild(flowBuilder);



        // VOICE_HELP gets the inverted content type first and targetTransform second. Its
        // HELP_ON_DEMAND child pauses at the two-step path PROCESS_PHRASE then HELP_ON_DEMAND,
        // which is the forwarding step defined above.
        Command.CommandBuilder voiceHelpCmd = VoiceFlowBuilder.VOICE_HELP(
                ProgramStep.VOICE_HELP,
                ContentTypeResolver.invertContentType(targetTransform),
                targetTransform
        );

        Command.CommandBuilder voiceHelpExecutorCmd = new Command.CommandBuilder();
        voiceHelpExecutorCmd.setType(ProgramStep.HELP_ON_DEMAND);
        voiceHelpExecutorCmd.addAction(ActionFactory.pauseCommandAction(
                ProgramStep.PROCESS_PHRASE, ProgramStep.HELP_ON_DEMAND
        ));
        voiceHelpCmd.addChild(voiceHelpExecutorCmd);
        programBuilder.addChild(voiceHelpCmd);


        // This is a second HELP_REFRESH step at root level, distinct from the one inside
        // PROCESS_PHRASE. Its child pops the command stack and then switches to PROCESS_PHRASE's
        // HELP_ON_DEMAND as a single combined action.
        Command.CommandBuilder helpRefresh2Cmd = VoiceFlowBuilder.REPEAT(ProgramStep.HELP_REFRESH);
        Command.CommandBuilder helpRefresh2ExecutorCmd = new Command.CommandBuilder();
        helpRefresh2ExecutorCmd.setType(ProgramStep.HELP_ON_DEMAND);
        helpRefresh2ExecutorCmd.addAction(ActionFactory.combinedAction(
                ActionFactory.popCommandFromStackAction(), ActionFactory.switchCommandAction(ProgramStep.PROCESS_PHRASE, ProgramStep.HELP_ON_DEMAND)
        ));
        helpRefresh2Cmd.addChild(helpRefresh2ExecutorCmd);
        programBuilder.addChild(helpRefresh2Cmd);

        return programBuilder;
    }

    /**
     * Calls buildMainFlow with ContentKind.FOREIGN as the target content type.
     */
    public static Command.CommandBuilder buildForeignFlow() {
        return buildMainFlow(ContentKind.FOREIGN);
    }

    /**
     * Calls buildMainFlow with ContentKind.NATIVE as the target content type.
     */
    public static Command.CommandBuilder buildNativeFlow() {
        return buildMainFlow(ContentKind.NATIVE);
    }
}
