/*
 * Builds the nested command trees that run one question answer check, by registering child
 * commands under a top command of the caller's type. buildStartFlow supplies the shared steps
 * (START, SUCCESS, SUCCESS_ALTERNATE, HELP_RIGHT, FAILURE and a yes/no VOICE_HELP_CUSTOM step).
 * buildMainFlow and buildFailureFlow each add their own MAIN step on top of that, and
 * buildHelpRightFlow extends the failure variant. Steps hand control to each other through switch
 * actions and a command stack: a push comes before a detour, and a pop at its end returns control.
 * The flag CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE is shared state; MAIN sets it,
 * SUCCESS_ALTERNATE and FAILURE clear it, and the yes/no step's START tests it.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionSource;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.actions.PromptId;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.SignalMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * Holds only static factory methods and no state, so every call returns a freshly built command
 * tree.
 */
public class QuestionFlowBuilder {

    /**
     * Feedback that closes both MAIN variants, built as one async combination. The first branch
     * speaks the long or the short correctness prompt, chosen by the answer indicator type with
     * SIGNAL_AND_VOICE as its argument. In the four listed recognition modes, the second branch
     * pushes the current position and detours to VOICE_HELP_CUSTOM. The last part is a pause with
     * the AUTO phrase event.
     */
    private static Action buildAnswerFeedback() {
        return ActionFactory.combinedAsyncAction(
                ActionFactory.conditionWithElseAndArgsAction(ConditionType.ANSWER_RESULT_INDICATOR_TYPE,
                        ActionFactory.setViewStateAndPlayAction(FeedbackType.PROGRAM_MESSAGE, PromptId.QUESTION_IS_ANSWER_CORRECT, HintType.STATUS),
                        ActionFactory.setViewStateAndPlayAction(FeedbackType.PROGRAM_MESSAGE, PromptId.QUESTION_IS_ANSWER_CORRECT_SHORT, HintType.STATUS),
                        SignalMode.SIGNAL_AND_VOICE),
                ActionFactory.conditionWithElseAction(ConditionType.WORK_MODE,
                        ActionFactory.combinedAction(
                                ActionFactory.pushCommandToStackAction(),
                                ActionFactory.switchCommandAction(ProgramStep.VOICE_HELP_CUSTOM)
                        ),
                        RecognitionMode.NO_RECOGNITION,
                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                        RecognitionMode.RECORDING_NO_RECOGNITION,
                        RecognitionMode.KEYBOARD_TYPING
                ),
                ActionFactory.combinedAction(
                        ActionFactory.pauseAction(PhraseEvent2.AUTO)
                )
        );
    }

    /**
     * Plays the correct-answer introduction only when the indicator type condition holds for
     * SIGNAL_AND_VOICE; there is no alternative action.
     */
    private static Action buildCorrectIntro() {
        return ActionFactory.conditionAction(ConditionType.ANSWER_RESULT_INDICATOR_TYPE,
                ActionFactory.playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.COMMENT_CORRECT_ANSWER_INTRODUCTION),
                SignalMode.SIGNAL_AND_VOICE
        );
    }

    /**
     * Builds the shared skeleton. The top command only jumps to its START child, and START jumps
     * on to MAIN. The MAIN child is not added here; buildMainFlow and buildFailureFlow add it, so
     * a caller that uses this method alone gets a START that targets a step it never defined.
     * afterSuccess and afterFailure are command paths used when a step ends.
     */
    public static Command.CommandBuilder buildStartFlow(CommandType commandType, ContentType contentType, CommandType[] afterSuccess, CommandType[] afterFailure) {
        // START FLOW --------------------------------------------------------------------------------------------------------
        Command.CommandBuilder ownCommand = new Command.CommandBuilder();
        ownCommand.setType(commandType);

        // The top command's only action, so every run of the question enters through START.
        ownCommand.addAction(
                ActionFactory.switchCommandAction(ProgramStep.START)
        );

        // START runs the connection speed check only when the previous test is outdated, then
        // always continues to MAIN.
        Command.CommandBuilder cbStart = new Command.CommandBuilder();
        cbStart.setType(ProgramStep.START);
        cbStart.addAction(
                ActionFactory.conditionAction(ConditionType.INTERNET_CONNECTION_SPEED_TEST_IS_OUTDATED,
                        ActionFactory.checkInternetConnectionSpeedDefaultAction()
                )
        );

        cbStart.addAction(
                ActionFactory.switchCommandAction(ProgramStep.MAIN)
        );
        ownCommand.addChild(cbStart);



        // SUCCESS pushes the current position before switching to HELP_RIGHT, so that HELP_RIGHT's
        // closing pop can return here.
        Command.CommandBuilder cbSuccess = new Command.CommandBuilder();
        cbSuccess.setType(ProgramStep.SUCCESS);
        cbSuccess.addAction(
                ActionFactory.combinedAction(
                        ActionFactory.pushCommandToStackAction(),
                        ActionFactory.switchCommandAction(ProgramStep.HELP_RIGHT)
                )
        );
        ownCommand.addChild(cbSuccess);

        // SUCCESS_ALTERNATE treats the answer as accepted after correction. Its actions run in
        // order: clear the flag, clear the status text, update counters, run the HELP_RIGHT
        // detour, mark the result, end the examination, play the indicator, and finally route by
        // score.
        Command.CommandBuilder childCommand2Success = new Command.CommandBuilder();
        childCommand2Success.setType(ProgramStep.SUCCESS_ALTERNATE);
        childCommand2Success.addAction( // remove alternative check flag
                ActionFactory.removeFlagsAction(TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE)
        );
        childCommand2Success.addAction(
                ActionFactory.setViewStateTextAction(PromptId.NONE, HintType.STATUS)
        );
        // Resetting SEQUENTIAL_GOOD_RECOGNITIONS here breaks any streak. MAIN's max-reached check
        // reads that same counter.
        childCommand2Success.addAction(
                ActionFactory.resetPhraseCountersAction(StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS)
        );

        // The total of bad recognitions goes up even on this success path, because the original
        // recognition needed correcting.
        childCommand2Success.addAction(
                ActionFactory.incrementPhraseCounterAction(StatisticKey.TOTAL_BAD_RECOGNITIONS)
        );

        // Same push-then-switch pair as in SUCCESS. Without the push, the pop at the end of
        // HELP_RIGHT would take a stale stack entry.
        childCommand2Success.addAction(
                ActionFactory.combinedAction(
                        ActionFactory.pushCommandToStackAction(),
                        ActionFactory.switchCommandAction(ProgramStep.HELP_RIGHT)
                )
        );

        // The flag is added after the HELP_RIGHT detour and before the examination-ended event.
        // Later actions can therefore see the result as auto-corrected.
        childCommand2Success.addAction(
                ActionFactory.addFlagsAction(TrainingTrigger.AUTO_CORRECTED_RESULT)
        );
        // The true argument is passed to the examination-ended action, in contrast to FAILURE,
        // which adjusts the last result as failed.
        childCommand2Success.addAction(
                ActionFactory.phraseExaminationEndedAction(contentType, true)
        );
        childCommand2Success.addAction(
                ActionFactory.playCorrectAnswerIndicatorAction(contentType)
        );
        // The last step routes by RECOGNITION_SCORE for this content type: afterSuccess when the
        // condition holds, otherwise afterFailure.
        childCommand2Success.addAction(
                ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE,
                        ActionFactory.switchCommandAction(afterSuccess),
                        ActionFactory.switchCommandAction(afterFailure),
                        contentType)
        );

        ownCommand.addChild(childCommand2Success);


        // HELP_RIGHT replays the recognized result, and with correction enabled it first adds a
        // partial-text alternative. The repeat flags differ only in the fifth boolean, true in the
        // corrected branch and false otherwise. The step ends with a pop that resumes whichever
        // step pushed before switching here.
        Command.CommandBuilder cbHelpRight = new Command.CommandBuilder();
        cbHelpRight.setType(ProgramStep.HELP_RIGHT);
        cbHelpRight.addAction(
                ActionFactory.conditionFromDescriptorAction(
                        new BranchCondition.BranchConditionBuilder()
                                .setConditionType(ConditionType.SPEECH_RECOGNITION_CORRECTION_ENABLED)
                                .setTrueAction(
                                        ActionFactory.combinedAction(
                                                ActionFactory.addPhrasePartialTextAlternativeAction(contentType, false, false, false, false, false, false, false, false, true, false, true, false),
                                                ActionFactory.repeatRecognitionResultAction(contentType, false, false, false, false, true, true, false)
                                        )
                                ).setFalseAction(
                                        ActionFactory.repeatRecognitionResultAction(contentType, false, false, false, false, false, true, false)
                                )
                                .build()
                )
        );
        // The pop must stay last, or the actions above would be skipped when control returns to
        // the pusher.
        cbHelpRight.addAction(
                ActionFactory.combinedAction(
                        ActionFactory.popCommandFromStackAction()
                )
        );

        ownCommand.addChild(cbHelpRight);

        // FAILURE clears the alternative flag, records the last recognition as failed with the
        // PHRASE_EXAMINATION_ENDED event, clears the status text and leaves through afterFailure.
        // It does not use the stack.
        Command.CommandBuilder childCommand2Failure = new Command.CommandBuilder();
        childCommand2Failure.setType(ProgramStep.FAILURE);
        childCommand2Failure.addAction(
                ActionFactory.removeFlagsAction(TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE)
        );
        childCommand2Failure.addAction(
                ActionFactory.adjustLastRecognitionResultFailedAction(TrainingEventType.PHRASE_EXAMINATION_ENDED, contentType)
        );
        childCommand2Failure.addAction(
                ActionFactory.setViewStateTextAction(PromptId.NONE, HintType.STATUS)
        );
        childCommand2Failure.addAction(
                ActionFactory.switchCommandAction(afterFailure)
        );
        ownCommand.addChild(childCommand2Failure);


        // Yes/no step reached from the answer feedback detour. Its three outcome paths are full
        // paths under commandType: yes goes to SUCCESS, while the second and third outcomes both
        // go to FAILURE. For example, a yes leads to SUCCESS, then HELP_RIGHT, and the pop inside
        // HELP_RIGHT.
        Command.CommandBuilder cb9 = VoiceFlowBuilder.yesNoQuestion(ProgramStep.VOICE_HELP_CUSTOM, ActionSource.VOICE_COMMAND_AWAIT, new CommandType[]{commandType, ProgramStep.SUCCESS}, new CommandType[]{commandType, ProgramStep.FAILURE}, new CommandType[]{commandType, ProgramStep.FAILURE});

        // A START of the yes/no step's own, separate from the question's START above because it is
        // added under cb9.
        Command.CommandBuilder cb10 = new Command.CommandBuilder();
        cb10.setType(ProgramStep.START);
        // While CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE is set, this START goes to MAIN;
        // otherwise it pops back to the step that pushed before entering VOICE_HELP_CUSTOM.
        cb10.addAction(
                ActionFactory.conditionWithElseAndArgsAction(ConditionType.HAS_FLAG,
                        ActionFactory.switchCommandAction(ProgramStep.MAIN),
                        ActionFactory.popCommandFromStackAction(),
                        TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE)
        );
        cb9.addChild(cb10);

        ownCommand.addChild(cb9);
        // START FLOW --------------------------------------------------------------------------------------------------------
        return ownCommand;
    }

    /**
     * Start flow plus a MAIN step that first tries a shortcut to SUCCESS_ALTERNATE. Otherwise it
     * marks the result for confirmation, extracts it, sets the alternative flag, and presents and
     * speaks the correct answer.
     */
    public static Command.CommandBuilder buildMainFlow(CommandType commandType, ContentType contentType, CommandType[] afterSuccess, CommandType[] afterFailure) {
        Command.CommandBuilder ownCommand = buildStartFlow(commandType, contentType, afterSuccess, afterFailure);

        Command.CommandBuilder cb8 = new Command.CommandBuilder();
        cb8.setType(ProgramStep.MAIN);

        // A single branch descriptor built from nested conditions: a negated translation-variant
        // check, a negated max-reached check on the sequential good counter, and a repeat counter
        // check with threshold 1 that wraps a simple-content check and a screen-active check. When
        // the descriptor holds, control switches to SUCCESS_ALTERNATE. How the operators combine
        // is decided by the condition evaluator, not here.
        cb8.addAction(
                ActionFactory.conditionFromDescriptorAction(
                        new BranchCondition.BranchConditionBuilder()
                                .setConditionType(ConditionType.ABSENT)
                                .addChildCondition(
                                        new LogicalCondition.LogicalConditionBuilder()
                                                .setLogicalOperation(LogicOperator.NOT)
                                                .setConditionType(ConditionType.POTENTIAL_TRANSLATION_VARIANT_RESULT)
                                                .setExtraData(contentType, true, true, false)
                                                .build()
                                )
                                .addChildCondition(
                                        new LogicalCondition.LogicalConditionBuilder()
                                                .setLogicalOperation(LogicOperator.AND)
                                                .setConditionType(ConditionType.ABSENT)
                                                .addChildCondition(
                                                        new LogicalCondition.LogicalConditionBuilder()
                                                                .setLogicalOperation(LogicOperator.NOT)
                                                                .setConditionType(ConditionType.PHRASE_COUNTERS_MAX_REACHED)
                                                                .setExtraData(new StatisticKey[]{StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS})
                                                                .build()
                                                )
                                                .build()
                                )
                                .addChildCondition(
                                        new LogicalCondition.LogicalConditionBuilder()
                                                .setLogicalOperation(LogicOperator.AND)
                                                .setConditionType(ConditionType.PHRASE_COUNTER_VALUE_REACHED)
                                                .setExtraData(new Object[]{new StatisticKey[]{StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS}, 1})
                                                .addChildCondition(
                                                        new LogicalCondition.LogicalConditionBuilder()
                                                                .setLogicalOperation(LogicOperator.AND)
                                                                .setConditionType(ConditionType.SIMPLE_CONTENT)
                                                                .setExtraData(contentType)
                                                                .addChildCondition(
                                                                        new LogicalCondition.LogicalConditionBuilder()
                                                                                .setLogicalOperation(LogicOperator.OR)
                                                                                .setConditionType(ConditionType.SCREEN_ACTIVE)
                                                                                .build()
                                                                )
                                                                .build()
                                                )
                                                .build()
                                )
                                .setTrueAction(
                                        ActionFactory.switchCommandAction(ProgramStep.SUCCESS_ALTERNATE)
                                )
                                .build()
                )
        );

        // Added only in this variant; buildFailureFlow's MAIN never sets
        // RESULT_CONFIRMATION_REQUESTED.
        cb8.addAction(
                ActionFactory.addFlagsAction(TrainingTrigger.RESULT_CONFIRMATION_REQUESTED)
        );

        cb8.addAction(
                ActionFactory.extractMeaningfulRecognitionResultAction(contentType)
        );

        // Setting this flag before the feedback matters, because the yes/no step's START checks it
        // to decide between MAIN and popping back.
        cb8.addAction(ActionFactory.addFlagsAction(TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE));
        // The status text is set first, then the intro and the spoken answer play, and the
        // feedback comes last; this order follows the addAction calls.
        cb8.addAction(buildAnswerIndicator());
        cb8.addAction(buildCorrectIntro());
        cb8.addAction(ActionFactory.playCorrectAnswerAction(contentType));
        cb8.addAction(buildAnswerFeedback());

        ownCommand.addChild(cb8);

        return ownCommand;
    }

    /**
     * Failure flow with one more HELP_RIGHT child that extracts the result, switches to
     * HELP_CONFIRM_ALTERNATIVE, and then pops.
     */
    public static Command.CommandBuilder buildHelpRightFlow(CommandType commandType, ContentType contentType, CommandType[] afterSuccess, CommandType[] afterFailure) {

        Command.CommandBuilder cb = buildFailureFlow(commandType, contentType, afterSuccess, afterFailure);

        Command.CommandBuilder cbAlternativeChecking = new Command.CommandBuilder();

        cbAlternativeChecking.setType(ProgramStep.HELP_RIGHT);
        cbAlternativeChecking.addAction(
                ActionFactory.extractMeaningfulRecognitionResultAction(contentType)
        );

        // The switch sits between extraction and the pop, so the pop runs only once control
        // returns to this step.
        cbAlternativeChecking.addAction(
                ActionFactory.switchCommandAction(ProgramStep.HELP_CONFIRM_ALTERNATIVE)
        );

        cbAlternativeChecking.addAction(
                ActionFactory.combinedAction(
                        ActionFactory.popCommandFromStackAction()
                )
        );

        cb.addChild(cbAlternativeChecking);

        return cb;
    }

    /**
     * Start flow plus a shorter MAIN. Its shortcut to SUCCESS_ALTERNATE has no counter conditions,
     * and how it speaks the answer depends on whether the screen is active.
     */
    public static Command.CommandBuilder buildFailureFlow(CommandType commandType, ContentType contentType, CommandType[] afterSuccess, CommandType[] afterFailure) {

        Command.CommandBuilder ownCommand = buildStartFlow(commandType, contentType, afterSuccess, afterFailure);

        Command.CommandBuilder cb8 = new Command.CommandBuilder();
        cb8.setType(ProgramStep.MAIN);
        // Same shape as buildMainFlow's descriptor without its two counter sub-conditions. The
        // shortcut therefore does not depend on the sequential good counter or on the repeat
        // count.
        cb8.addAction(
                ActionFactory.conditionFromDescriptorAction(
                        new BranchCondition.BranchConditionBuilder()
                                .setConditionType(ConditionType.ABSENT)
                                .addChildCondition(
                                        new LogicalCondition.LogicalConditionBuilder()
                                                .setLogicalOperation(LogicOperator.NOT)
                                                .setConditionType(ConditionType.POTENTIAL_TRANSLATION_VARIANT_RESULT)
                                                .setExtraData(contentType, true, true, false).
                                                build()
                                )
                                .addChildCondition(
                                        new LogicalCondition.LogicalConditionBuilder()
                                                .setLogicalOperation(LogicOperator.AND)
                                                .setConditionType(ConditionType.SIMPLE_CONTENT)
                                                .setExtraData(contentType)
                                                .addChildCondition(
                                                        new LogicalCondition.LogicalConditionBuilder()
                                                                .setLogicalOperation(LogicOperator.OR)
                                                                .setConditionType(ConditionType.SCREEN_ACTIVE)
                                                                .build()
                                                )
                                                .build()
                                )
                                .setTrueAction(
                                        ActionFactory.switchCommandAction(ProgramStep.SUCCESS_ALTERNATE)
                                )
                                .build()
                )
        );

        // Here the flag is set before extraction, whereas buildMainFlow sets it after extraction.
        cb8.addAction(ActionFactory.addFlagsAction(TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE));

        cb8.addAction(
                ActionFactory.extractMeaningfulRecognitionResultAction(contentType)
        );
        // The status text is set ahead of the branch below, so it appears whichever way that
        // branch goes.
        cb8.addAction(buildAnswerIndicator());

        // With the screen active, only the correct-answer indicator plays. Otherwise the intro and
        // the spoken correct answer are combined asynchronously.
        cb8.addAction(
                ActionFactory.conditionWithElseAndArgsAction(ConditionType.SCREEN_ACTIVE,
                        ActionFactory.playCorrectAnswerIndicatorAction(contentType),
                        ActionFactory.combinedAsyncAction(
                                buildCorrectIntro(),
                                ActionFactory.playCorrectAnswerAction(contentType)
                        )
                )
        );
        // The same shared feedback closes this MAIN, including the possible detour to
        // VOICE_HELP_CUSTOM.
        cb8.addAction(buildAnswerFeedback());
        ownCommand.addChild(cb8);

        return ownCommand;
    }

    /**
     * The text-only counterpart of the first branch in buildAnswerFeedback. It shows the long or
     * short correctness prompt as status, with the same condition and argument, and plays nothing.
     */
    private static Action buildAnswerIndicator() {
        return ActionFactory.conditionWithElseAndArgsAction(ConditionType.ANSWER_RESULT_INDICATOR_TYPE,
                ActionFactory.setViewStateTextAction(PromptId.QUESTION_IS_ANSWER_CORRECT, HintType.STATUS),
                ActionFactory.setViewStateTextAction(PromptId.QUESTION_IS_ANSWER_CORRECT_SHORT, HintType.STATUS),
                SignalMode.SIGNAL_AND_VOICE);
    }
}
