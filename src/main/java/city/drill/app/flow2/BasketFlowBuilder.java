/*
 * Assembles the command tree for a basket-style lesson, in which phrases are taken from the plan
 * into a basket, optionally previewed, and then drilled from the basket until counter checks
 * remove them. Each section is a Command.CommandBuilder tagged with a ProgramStep and filled with
 * an ordered list of actions. Switch actions name the next step by its type, so control moves
 * between sibling sections rather than through Java calls. Sections share state through
 * StatisticKey counters and TrainingTrigger flags: one section sets or increments a value, and
 * another tests or resets it. Examples are the BASKET_OVERVIEW and BASKET_EXAMINATION flags and
 * the basket-level and phrase-level counters. buildProcessFlow starts from the result of
 * buildMainFlow and adds more sections to it, while the other methods supply sub-trees and
 * reusable actions.
 */
package city.drill.app.flow2;

import static city.drill.app.flow2.ActionFactory.*;

import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.actions.PromptId;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionSource;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.CounterSettings;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * Has no fields. Its methods return builders rather than built commands, so a caller can keep
 * adding children afterwards, as buildProcessFlow does with the root from buildMainFlow.
 */
public class BasketFlowBuilder {

    /**
     * Creates the root builder and makes the pause flow for SERVICE_NO_INTERRUPT over the learning
     * content its first child. buildMainFlow adds every other section of the program beside this
     * pause child.
     */
    public static Command.CommandBuilder startService(ContentType learningContent, ContentType controlContent) {
        Command.CommandBuilder commandBuilder = new Command.CommandBuilder();

        // Initialize the main service
        Command.CommandBuilder buildPauseFlow = PauseFlows.buildPauseFlow(ProgramStep.SERVICE_NO_INTERRUPT, learningContent);
        commandBuilder.addChild(buildPauseFlow);

        return commandBuilder;
    }

    /**
     * Builds the action that recomputes PHRASE_MINIMUM_REMAINING_REPEATS from two counter groups.
     * The basket-level success, failure and total counters are all given a delta of -1 through
     * setDelta, and the basket-phrase-level counters are given no delta. buildProcessFlow runs
     * this action right after addPhraseToBasketAction, when a plan phrase enters the basket.
     */
    public static Action buildRepeatConditions() {
        return calculateMinimumRemainingRepeatsAction(
                StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS,
                new CounterSettings.Builder()
                        .setCounterTypes(
                                StatisticKey.BASKET_LEVEL_SUCCESS,
                                StatisticKey.BASKET_LEVEL_FAILURE,
                                StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                        )
                        .setDelta(-1)
                        .build(),
                new CounterSettings.Builder()
                        .setCounterTypes(
                                StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                                StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                                StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS)
                        .build()
        );
    }

    /**
     * Does the same calculation as buildRepeatConditions, except that only
     * BASKET_LEVEL_TOTAL_REPEATS gets the -1 delta, set through putCounterTypeDelta; basket-level
     * success and failure are read unchanged. The DONE rule of buildPhraseIterationFlow uses it
     * once the phrase counters reach their limit, then switches back to MAIN without fetching
     * another phrase.
     */
    public static Action buildRepeatConditionsAlternate() {
        return calculateMinimumRemainingRepeatsAction(
                StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS,
                new CounterSettings.Builder()
                        .setCounterTypes(
                                StatisticKey.BASKET_LEVEL_SUCCESS,
                                StatisticKey.BASKET_LEVEL_FAILURE,
                                StatisticKey.BASKET_LEVEL_TOTAL_REPEATS)
                        .putCounterTypeDelta(StatisticKey.BASKET_LEVEL_TOTAL_REPEATS, -1)
                        .build(),
                new CounterSettings.Builder()
                        .setCounterTypes(
                                StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                                StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                                StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS)
                        .build()
        );
    }

    /**
     * Leaves the basket states before new phrases are taken from the plan: the overview and
     * examination flags, which the screen shows as focused and failed, are cleared.
     */
    public static Action prepareBasketFillingAction() {
        // Both flags are cleared in one action here, before FILL_BASKET_WITH_PHRASE checks the
        // duration and fetches a plan phrase. Elsewhere each flag is cleared on its own, when its
        // loop ends.
        return removeFlagsAction(TrainingTrigger.BASKET_OVERVIEW, TrainingTrigger.BASKET_EXAMINATION);
    }

    /**
     * Builds the basket program. START ends the program on an empty or timed-out section, and
     * FILL_BASKET_WITH_PHRASE pulls the next plan phrase. PROCESS_PHRASE introduces that phrase
     * and is given OVERVIEW_BASKET as its follow-on step. OVERVIEW_BASKET previews the basket
     * before PROCESS_BASKET_PHRASE drills it. The help sections are added last, and the root's own
     * action switches to START.
     */
    public static Command.CommandBuilder buildMainFlow(ContentType primaryContent, ContentType controlContent) {
        // The root already holds the pause child from startService. Every section below is added
        // as a further child of it and is identified by the ProgramStep type passed to setType.
        Command.CommandBuilder mainFlow = startService(primaryContent, controlContent);

        // Recognition tree help
        mainFlow.addChild(RecognitionTreeBuilder.buildRecognitionTree(
                ProgramStep.HELP_CONFIRM_ALTERNATIVE,
                controlContent,
                false
        ));

        // Initial switch command
        mainFlow.addAction(switchCommandAction(ProgramStep.START));

        // START section
        Command.CommandBuilder startSection = new Command.CommandBuilder();
        // The actions run in the order they are added. On the first section the course name prompt
        // is shown and played; after that, an empty section or an expired section time ends the
        // program before any phrase is fetched.
        startSection.setType(ProgramStep.START);

        // If the section is the first
        startSection.addAction(
                conditionAction(
                        ConditionType.FIRST_SECTION,
                        setViewStateAndPlayAction(FeedbackType.PROGRAM_MESSAGE, PromptId.COURSE_NAME, HintType.PHRASE)
                )
        );

        // If the section has no phrases
        startSection.addAction(
                conditionAction(
                        ConditionType.EMPTY_SECTION,
                        doneProgramAction()
                )
        );

        // If the section timeout passed
        startSection.addAction(
                conditionAction(
                        ConditionType.SECTION_TIME_ENDED,
                        doneProgramAction()
                )
        );

        // Switch to the next command
        startSection.addAction(switchCommandAction(ProgramStep.FILL_BASKET_WITH_PHRASE));

        mainFlow.addChild(startSection);

        // FILL_BASKET_WITH_PHRASE section
        Command.CommandBuilder fillBasketSection = new Command.CommandBuilder();
        fillBasketSection.setType(ProgramStep.FILL_BASKET_WITH_PHRASE);

        // Runs first, so overview or examination flags left from the previous basket round are not
        // still set while new phrases are fetched.
        fillBasketSection.addAction(prepareBasketFillingAction());

        // If it's time to start to review learned phrases
        fillBasketSection.addAction(
                conditionAction(
                        ConditionType.BASKET_OPTIMAL_DURATION,
                        doneProgramAction()
                )
        );

        // The BASKET_OPTIMAL_DURATION check comes before this fetch, so once the duration is
        // reached the program ends without taking another plan phrase. This uses SEQUENTIAL
        // restore mode, while the basket sections walk the basket with BASKET mode.
        fillBasketSection.addAction(
                switchToNextPhraseAction(RestoreMode.SEQUENTIAL)
        );

        // If all phrases from the plan were processed
        fillBasketSection.addAction(
                conditionAction(
                        ConditionType.NO_PHRASE_TO_PROCESS,
                        doneProgramAction()
                )
        );

        // The NO_PHRASE_TO_PROCESS check above must come after switchToNextPhraseAction, because
        // it tests the result of that fetch.
        fillBasketSection.addAction(switchCommandAction(ProgramStep.PROCESS_PHRASE));

        mainFlow.addChild(fillBasketSection);

        // PROCESS_PHRASE command
        mainFlow.addChild(
                PhraseFlowBuilder.createIntroductionCommand(
                        ProgramStep.PROCESS_PHRASE,
                        primaryContent,
                        controlContent,
                        ProgramStep.OVERVIEW_BASKET
                )
        );

        // OVERVIEW_BASKET section
        Command.CommandBuilder overviewBasketSection = PhraseFlowBuilder.createResultCommand(ProgramStep.OVERVIEW_BASKET,
                null, null, null, null, null, null
        );
        // createResultCommand receives OVERVIEW_BASKET and six nulls. The behaviour of the preview
        // comes from the four rules attached below (START, MAIN, DONE and NEXT_PHRASE), which form
        // one pass over the basket.
        Command.CommandBuilder overviewBasketRuleStart = new Command.CommandBuilder();
        overviewBasketRuleStart.setType(ProgramStep.START);

        // Switch to the first phrase in the basket
        overviewBasketRuleStart.addAction(switchToFirstPhraseAction(RestoreMode.BASKET));

        // If the basket has no phrases
        overviewBasketRuleStart.addAction(
                conditionAction(
                        ConditionType.NO_PHRASE_TO_PROCESS,
                        switchCommandAction(ProgramStep.FILL_BASKET_WITH_PHRASE)
                )
        );

        // If the basket size < 4, go to the PROCESS_BASKET_PHRASE section
        overviewBasketRuleStart.addAction(
                conditionAction(
                        ConditionType.BASKET_SIZE_LESS_THAN_VALUE,
                        switchCommandAction(ProgramStep.PROCESS_BASKET_PHRASE),
                        4
                )
        );

        // The flag is set only after the size check. A basket of 1 to 3 phrases therefore skips
        // the preview and never carries BASKET_OVERVIEW. With 5 phrases, for example, the flag is
        // set here and stays set until NEXT_PHRASE finds no further phrase.
        overviewBasketRuleStart.addAction(addFlagsAction(TrainingTrigger.BASKET_OVERVIEW));

        // Say a short comment
        overviewBasketRuleStart.addAction(
                lastSectionIntroductionAction(
                        PromptId.COMMENT_NEW_MATERIAL_BASKET_OVERVIEW_SHORT,
                        PromptId.COMMENT_NEW_MATERIAL_BASKET_OVERVIEW_SHORT
                )
        );

        // Enters the per-phrase loop MAIN, DONE, NEXT_PHRASE; the first basket phrase was already
        // selected at the top of this rule.
        overviewBasketRuleStart.addAction(switchCommandAction(ProgramStep.MAIN));
        overviewBasketSection.addChild(overviewBasketRuleStart);

        // One preview step for the current basket phrase: prepares keyboard autocompletion and the
        // typed phrase, clears the slow-playback flag and runs the keyboard correct-answer action.
        // No StatisticKey counter is touched in this rule.
        Command.CommandBuilder overviewBasketRuleMain = new Command.CommandBuilder();
        overviewBasketRuleMain.setType(ProgramStep.MAIN);
        overviewBasketRuleMain.addAction(autoCompleteKeyboardAction(controlContent));
        overviewBasketRuleMain.addAction(typedPhraseAction(primaryContent));
        overviewBasketRuleMain.addAction(removeFlagsAction(TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW));
        overviewBasketRuleMain.addAction(keyboardTypingCorrectAnswerAction(controlContent));
        overviewBasketRuleMain.addAction(switchCommandAction(ProgramStep.DONE));
        overviewBasketSection.addChild(overviewBasketRuleMain);

        Command.CommandBuilder overviewBasketRuleDone = new Command.CommandBuilder();
        // In the preview, DONE only forwards to NEXT_PHRASE.
        overviewBasketRuleDone.setType(ProgramStep.DONE);
        overviewBasketRuleDone.addAction(switchCommandAction(ProgramStep.NEXT_PHRASE));
        overviewBasketSection.addChild(overviewBasketRuleDone);

        Command.CommandBuilder overviewBasketRuleNext = new Command.CommandBuilder();
        overviewBasketRuleNext.setType(ProgramStep.NEXT_PHRASE);
        overviewBasketRuleNext.addAction(clearTypedTextKeyboardAction(controlContent));

        // Switch to the next phrase in the basket
        overviewBasketRuleNext.addAction(switchToNextPhraseAction(RestoreMode.BASKET));
        // The delay comes after the fetch and before the NO_PHRASE_TO_PROCESS branch below, so it
        // also runs when the basket is exhausted. That branch either clears BASKET_OVERVIEW and
        // moves on to the drill over the same basket, or loops back to MAIN for the next phrase.
        overviewBasketRuleNext.addAction(intervalDelayAction(ActionSource.PHRASE));

        // If the last phrase was processed
        overviewBasketRuleNext.addAction(
                conditionWithElseAndArgsAction(
                        ConditionType.NO_PHRASE_TO_PROCESS,
                        combinedAction(
                                removeFlagsAction(TrainingTrigger.BASKET_OVERVIEW),
                                switchCommandAction(ProgramStep.PROCESS_BASKET_PHRASE)
                        ),
                        switchCommandAction(ProgramStep.MAIN)
                )
        );

        overviewBasketSection.addChild(overviewBasketRuleNext);
        mainFlow.addChild(overviewBasketSection);

        // PROCESS_BASKET_PHRASE section
        Command.CommandBuilder processBasketSection = buildPhraseIterationFlow(
                ProgramStep.PROCESS_BASKET_PHRASE,
                primaryContent,
                controlContent
        );
        // buildPhraseIterationFlow has already attached its own START rule. This extra START rule
        // also clears typed text and applies sectionTypeAction before it sets BASKET_EXAMINATION
        // and enters PREPARE_NEXT_ITERATION.
        Command.CommandBuilder processBasketRuleStart = new Command.CommandBuilder();
        processBasketRuleStart.setType(ProgramStep.START);

        // Switch to the first phrase in the basket
        processBasketRuleStart.addAction(switchToFirstPhraseAction(RestoreMode.BASKET));

        // If the basket has no phrases
        processBasketRuleStart.addAction(
                conditionAction(
                        ConditionType.NO_PHRASE_TO_PROCESS,
                        switchCommandAction(ProgramStep.FILL_BASKET_WITH_PHRASE)
                )
        );

        processBasketRuleStart.addAction(clearTypedTextKeyboardAction(controlContent));
        processBasketRuleStart.addAction(sectionTypeAction(controlContent));
        processBasketRuleStart.addAction(addFlagsAction(TrainingTrigger.BASKET_EXAMINATION));
        processBasketRuleStart.addAction(switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
        processBasketSection.addChild(processBasketRuleStart);
        mainFlow.addChild(processBasketSection);

        // Help flows
        mainFlow.addChild(VoiceFlowBuilder.VOICE_HELP(ProgramStep.VOICE_HELP, primaryContent, controlContent));
        // The button activation names VOICE_HELP and HELP_ON_DEMAND_ALTERNATE. The latter is the
        // rule built inside buildPhraseIterationFlow, which scores the last recognition.
        Command.CommandBuilder helpOnDemand = new Command.CommandBuilder();
        helpOnDemand.setType(ProgramStep.HELP_ON_DEMAND);
        helpOnDemand.addAction(
                VoiceFlowBuilder.commandActivation(
                        VoiceCommandEvent.ActivationType.BUTTON,
                        ProgramStep.VOICE_HELP,
                        ProgramStep.HELP_ON_DEMAND_ALTERNATE
                )
        );
        mainFlow.addChild(helpOnDemand);

        return mainFlow;
    }

    /**
     * Adapts the generic exercise command to basket counters by passing five arguments in order:
     * the success key alone, the failure key alone, the success key paired with
     * BASKET_LEVEL_SUCCESS, the total key, and the total key paired with PHRASE_TOTAL_REPEATS.
     */
    public static Command.CommandBuilder buildPhraseFlow(CommandType type,
                                                         StatisticKey counterSuccess,
                                                         StatisticKey counterFailure,
                                                         StatisticKey counterTotal,
                                                         ContentType controlContent) {
        return PhraseFlowBuilder.createExerciseCommand(
                type,
                controlContent,
                new StatisticKey[]{counterSuccess},
                new StatisticKey[]{counterFailure},
                new StatisticKey[]{counterSuccess, StatisticKey.BASKET_LEVEL_SUCCESS},
                counterTotal,
                new StatisticKey[]{counterTotal, StatisticKey.PHRASE_TOTAL_REPEATS}
        );
    }

    /**
     * Builds a drill section of the given type that walks the basket phrase by phrase. For each
     * phrase, PREPARE_NEXT_ITERATION resets the phrase counters, MAIN plays or shows the phrase
     * and hands off to REPETITION, and DONE folds the phrase counters into the basket-level
     * counters. DONE_ALTERNATE then either removes the phrase from the basket or recomputes its
     * remaining repeats, before NEXT_PHRASE. buildMainFlow and buildProcessFlow both call this
     * method and then add rules to the result.
     */
    public static Command.CommandBuilder buildPhraseIterationFlow(CommandType type, ContentType learningContent, ContentType controlContent) {

        // PROCESS_PHRASE section
        Command.CommandBuilder processPhraseSection = buildPhraseFlow(
                type,
                StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS,
                controlContent
        );
        Command.CommandBuilder processPhraseRuleStart = new Command.CommandBuilder();
        processPhraseRuleStart.setType(ProgramStep.START);

        // Switch to the first phrase in the basket
        processPhraseRuleStart.addAction(switchToFirstPhraseAction(RestoreMode.BASKET));

        // If the basket has no phrases
        processPhraseRuleStart.addAction(
                conditionAction(
                        ConditionType.NO_PHRASE_TO_PROCESS,
                        switchCommandAction(ProgramStep.FILL_BASKET_WITH_PHRASE)
                )
        );
        // The flag is set only after the empty-basket check, so control leaves for
        // FILL_BASKET_WITH_PHRASE without BASKET_EXAMINATION being added here.
        processPhraseRuleStart.addAction(addFlagsAction(TrainingTrigger.BASKET_EXAMINATION));
        processPhraseRuleStart.addAction(switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
        processPhraseSection.addChild(processPhraseRuleStart);

        // Reached from START and NEXT_PHRASE, so the phrase-level success, failure and total
        // counters and both suggestion counters are reset before each new phrase. They then count
        // only the attempts on that phrase. The repeat path from DONE goes straight to MAIN and
        // keeps them.
        Command.CommandBuilder processPhraseRulePrepareNextIteration = new Command.CommandBuilder();
        processPhraseRulePrepareNextIteration.setType(ProgramStep.PREPARE_NEXT_ITERATION);

        // Reset basket phrase level counters
        processPhraseRulePrepareNextIteration.addAction(resetPhraseCountersAction(
                StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS,
                StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
                StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS,
                StatisticKey.OPERATIONAL_SUGGESTION_FAILURE
        ));

        // Clear side text
        processPhraseRulePrepareNextIteration.addAction(setViewStateTextAction(
                PromptId.NONE, HintType.HINT
        ));
        // These request flags refer to the previous phrase. Clearing them here keeps MAIN's
        // LISTEN_CORRECT_ANSWER_REQUESTED test from acting on an earlier request.
        processPhraseRulePrepareNextIteration.addAction(removeFlagsAction(
                TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED,
                TrainingTrigger.RESULT_CONFIRMATION_REQUESTED,
                TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW
        ));

        // Reset the played correct answer counter depending on the basket level total repeats
        processPhraseRulePrepareNextIteration.addAction(
                conditionWithElseAction(
                        ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                        resetPhraseCountersAction(StatisticKey.PLAYED_CORRECT_ANSWER),
                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                )
        );

        // The PLAYED_CORRECT_ANSWER reset above depends on BASKET_LEVEL_TOTAL_REPEATS, which DONE
        // increments. While that counter is still 0 the played count carries over; with a total of
        // 3, for example, it starts over for this phrase.
        processPhraseRulePrepareNextIteration.addAction(notifyAction(TrainingEventType.PHRASE_INTRODUCTION_STARTED));
        processPhraseRulePrepareNextIteration.addAction(typedPhraseAction(learningContent));
        // MAIN is entered from here at the start of a phrase, and again from DONE when the phrase
        // must be repeated.
        processPhraseRulePrepareNextIteration.addAction(switchCommandAction(ProgramStep.MAIN));
        processPhraseSection.addChild(processPhraseRulePrepareNextIteration);

        // MAIN resets no counters, so the success and failure values from earlier attempts on the
        // phrase stay visible to the play decision below.
        Command.CommandBuilder processPhraseRuleMain = new Command.CommandBuilder();
        processPhraseRuleMain.setType(ProgramStep.MAIN);
        processPhraseRuleMain.addAction(notifyAction(TrainingEventType.PHRASE_INTRODUCTION_STARTED_NEW_ITERATION));
        processPhraseRuleMain.addAction(addFlagsAction(TrainingTrigger.TASK_INTRODUCTION));

        // Clear typed text from the keyboard
        processPhraseRuleMain.addAction(clearTypedTextKeyboardAction(controlContent));
        // In keyboard typing mode, combinedAsyncAction shows the text and plays the answer
        // together. Otherwise playAndTranslateAction is chosen only if the success counters pass
        // the zero check or a listen was requested. In voice mode with both success counters at 0
        // and no LISTEN_CORRECT_ANSWER_REQUESTED flag, for example, neither play action is
        // selected.
        processPhraseRuleMain.addAction(removeFlagsAction(TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW));

        // In keyboard typing mode show the phrase text and play it,
        // otherwise play the phrase depending on the success counters
        // and the listen correct answer flag
        processPhraseRuleMain.addAction(
                conditionWithElseAndArgsAction(
                        ConditionType.WORK_MODE,
                        combinedAsyncAction(
                                setViewStateTextFromContentAction(
                                        learningContent,
                                        HintType.PHRASE
                                ),
                                playCorrectOrPlayAction(controlContent, true)
                        ),
                        conditionWithElseAndArgsAction(
                                ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                                playAndTranslateAction(learningContent),
                                conditionAction(
                                        ConditionType.HAS_FLAG,
                                        playAndTranslateAction(learningContent),
                                        TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED
                                ),
                                StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                                StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS
                        ),
                        RecognitionMode.KEYBOARD_TYPING
                )
        );

        processPhraseRuleMain.addAction(switchCommandAction(ProgramStep.REPETITION));
        processPhraseSection.addChild(processPhraseRuleMain);

        // DONE runs after an attempt, and its order matters. TASK_INTRODUCTION is cleared, a limit
        // check on PLAYED_CORRECT_ANSWER may replay the answer, and the repeat branch may send
        // control back to MAIN. Then the phrase counters are folded into the basket counters, and
        // BASKET_LEVEL_TOTAL_REPEATS is incremented near the end. The zero checks on that counter
        // earlier in this rule therefore see its value from before this attempt.
        Command.CommandBuilder processPhraseRuleDone = new Command.CommandBuilder();
        // Worked example of the folding below, with phrase failure 2, phrase success 0, phrase
        // total 2 and basket total 1. BASKET_LEVEL_FAILURE gains 1 because the phrase failed, then
        // 1 more because the basket total is above zero and the failure count is above one.
        // BASKET_LEVEL_TOTAL_REPEATS gains 1 for the phrase total above one and 1 more at the end,
        // ending at 3. BASKET_LEVEL_SUCCESS stays unchanged.
        processPhraseRuleDone.setType(ProgramStep.DONE);
        // The repeat branch below is skipped while BASKET_LEVEL_TOTAL_REPEATS is 0. Otherwise,
        // once the three phrase-level counters reach their limit, it tests a descriptor built from
        // a NOT-ed speaker-repetition check and an OR-ed, NOT-ed zero check of phrase failures.
        // When that descriptor holds, buildRepeatConditionsAlternate recomputes the remaining
        // repeats and MAIN replays the phrase.
        processPhraseRuleDone.addAction(removeFlagsAction(TrainingTrigger.TASK_INTRODUCTION));

        // Check the phrase counters limit against the played correct answer counter
        processPhraseRuleDone.addAction(
                conditionWithElseAction(
                        ConditionType.PHRASE_COUNTERS_MAX_REACHED,
                        hasFlagPlayAction(controlContent),
                        StatisticKey.PLAYED_CORRECT_ANSWER
                )
        );

        // If the phrase counters limit is reached, recalculate the remaining repeats and go back to MAIN
        processPhraseRuleDone.addAction(
                conditionWithElseAction(
                        ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                        conditionWithElseAction(
                                ConditionType.PHRASE_COUNTERS_MAX_REACHED,
                                conditionFromDescriptorAction(
                                        new BranchCondition.Builder()
                                                .setType(ConditionType.ABSENT)
                                                .addCondition(new LogicalCondition.Builder()
                                                        .setOperator(LogicOperator.NOT)
                                                        .setType(ConditionType.ADDITIONAL_REPETITION_WITH_SPEAKER_ENABLED)
                                                        .build())
                                                .addCondition(new LogicalCondition.Builder()
                                                        .setOperator(LogicOperator.OR)
                                                        .setType(ConditionType.ABSENT)
                                                        .addCondition(new LogicalCondition.Builder()
                                                                .setOperator(LogicOperator.NOT)
                                                                .setType(ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO)
                                                                .setExtraData(StatisticKey.BASKET_PHRASE_LEVEL_FAILURE)
                                                                .build())
                                                        .build())
                                                .setTrueAction(combinedAction(
                                                        buildRepeatConditionsAlternate(),
                                                        switchCommandAction(ProgramStep.MAIN)
                                                ))
                                                .build()
                                ),
                                StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS,
                                StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
                                StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
                        ),
                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                )
        );

        // if phrase counter > 0
        // increment BASKET_LEVEL_FAILURE
        // else
        // increment BASKET_LEVEL_SUCCESS
        processPhraseRuleDone.addAction(
                conditionWithElseAndArgsAction(
                        ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                        incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_FAILURE),
                        incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_SUCCESS),
                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
                )
        );

        // Adjust the success, total counters separately: but only if counter > 1
        processPhraseRuleDone.addAction(
                conditionAction(
                        ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                        combinedAction(
                                conditionAction(
                                        ConditionType.PHRASE_COUNTER_MORE_THAN_ONE,
                                        incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_SUCCESS),
                                        StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS
                                ),
                                conditionAction(
                                        ConditionType.PHRASE_COUNTER_MORE_THAN_ONE,
                                        incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_TOTAL_REPEATS),
                                        StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS
                                ),
                                conditionAction(
                                        ConditionType.PHRASE_COUNTER_MORE_THAN_ONE,
                                        incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_FAILURE),
                                        StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
                                )
                        ),
                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                )
        );

        // If the error limit is reached, reduce the learning result code to BIG_FAILURE
        processPhraseRuleDone.addAction(
                conditionAction(
                        ConditionType.PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED,
                        reduceLearningResultCodeAction(PhraseResult.ResultCode.BIG_FAILURE),
                        new StatisticKey[]{StatisticKey.BASKET_LEVEL_FAILURE},
                        StatisticKey.DETECT_BIG_FAILURE
                )
        );

        // Increment the corresponding counter
        processPhraseRuleDone.addAction(incrementPhraseCounterAction(StatisticKey.BASKET_LEVEL_TOTAL_REPEATS));
        // Checked after BASKET_LEVEL_TOTAL_REPEATS has been incremented. When additional speaker
        // repetition is enabled and the phrase failed at least once, control goes to
        // REPETITION_WITH_SPEAKER, which is built with DONE_ALTERNATE as its follow-on step. That
        // is the same step the next line switches to directly.
        processPhraseRuleDone.addAction(
                conditionAction(
                        ConditionType.ADDITIONAL_REPETITION_WITH_SPEAKER_ENABLED,
                        conditionAction(
                                ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO,
                                switchCommandAction(ProgramStep.REPETITION_WITH_SPEAKER),
                                StatisticKey.BASKET_PHRASE_LEVEL_FAILURE
                        )
                )
        );
        processPhraseRuleDone.addAction(switchCommandAction(ProgramStep.DONE_ALTERNATE));
        processPhraseSection.addChild(processPhraseRuleDone);

        // Calculate the minimum repeats based on the counters
        Command.CommandBuilder processPhraseRuleDoneAlternate = new Command.CommandBuilder();
        // The descriptor tests PHRASE_COUNTERS_MAX_REACHED over the basket-level total, success
        // and failure counters. It adds an OR-ed basket-size check with 2, which nests an AND-ed
        // BASKET_OPTIMAL_DURATION check with 1. When true, the phrase counts toward
        // PROCESSED_PHRASES and is removed from the basket. When false,
        // PHRASE_MINIMUM_REMAINING_REPEATS is recomputed from the basket-level counters with no
        // delta, unlike buildRepeatConditions.
        processPhraseRuleDoneAlternate.setType(ProgramStep.DONE_ALTERNATE);
        processPhraseRuleDoneAlternate.addAction(conditionFromDescriptorAction(
                new BranchCondition.Builder()
                        .setType(ConditionType.PHRASE_COUNTERS_MAX_REACHED)
                        .setExtraData(
                                StatisticKey.BASKET_LEVEL_TOTAL_REPEATS,
                                StatisticKey.BASKET_LEVEL_SUCCESS,
                                StatisticKey.BASKET_LEVEL_FAILURE
                        )
                        .addCondition(new LogicalCondition.Builder()
                                .setOperator(LogicOperator.OR)
                                .setType(ConditionType.BASKET_SIZE_LESS_THAN_VALUE)
                                .setExtraData(2)
                                .addCondition(new LogicalCondition.Builder()
                                        .setOperator(LogicOperator.AND)
                                        .setType(ConditionType.BASKET_OPTIMAL_DURATION)
                                        .setExtraData(1)
                                        .build())
                                .build())
                        .setTrueAction(combinedAction(
                                incrementGlobalCounterAction(StatisticKey.PROCESSED_PHRASES),
                                removePhraseFromBasketAction()
                        ))
                        .setFalseAction(
                                calculateMinimumRemainingRepeatsAction(
                                        StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS,
                                        new CounterSettings.Builder()
                                                .setCounterTypes(
                                                        StatisticKey.BASKET_LEVEL_SUCCESS,
                                                        StatisticKey.BASKET_LEVEL_FAILURE,
                                                        StatisticKey.BASKET_LEVEL_TOTAL_REPEATS
                                                )
                                                .build()
                                )
                        )
                        .build()
        ));
        // Any removal from the basket happens before this switch, so switchToNextPhraseAction in
        // NEXT_PHRASE runs after the finished phrase has left the basket.
        processPhraseRuleDoneAlternate.addAction(switchCommandAction(ProgramStep.NEXT_PHRASE));
        processPhraseSection.addChild(processPhraseRuleDoneAlternate);

        // REPETITION_WITH_SPEAKER command
        processPhraseSection.addChild(SectionRulesFactory.buildPlanRules(
                ProgramStep.REPETITION_WITH_SPEAKER,
                learningContent,
                controlContent,
                type,
                ProgramStep.DONE_ALTERNATE
        ));

        // NEXT_PHRASE section
        Command.CommandBuilder nextPhraseSection = new Command.CommandBuilder();
        // Reached from DONE_ALTERNATE. When the basket runs out, BASKET_EXAMINATION is cleared and
        // control returns to START if BASKET_OPTIMAL_DURATION holds; otherwise it goes to
        // FILL_BASKET_WITH_PHRASE to take another plan phrase.
        nextPhraseSection.setType(ProgramStep.NEXT_PHRASE);
        nextPhraseSection.addAction(forgotRecognitionAction(controlContent));
        nextPhraseSection.addAction(clearTypedTextKeyboardAction(controlContent));

        // Switch to the next phrase in the basket
        nextPhraseSection.addAction(switchToNextPhraseAction(RestoreMode.BASKET));

        // If the last phrase was processed
        // remove the basket examination flag
        nextPhraseSection.addAction(
                conditionAction(
                        ConditionType.NO_PHRASE_TO_PROCESS,
                        combinedAction(
                                removeFlagsAction(TrainingTrigger.BASKET_EXAMINATION),
                                conditionWithElseAndArgsAction(
                                        ConditionType.BASKET_OPTIMAL_DURATION,
                                        switchCommandAction(ProgramStep.START),
                                        switchCommandAction(ProgramStep.FILL_BASKET_WITH_PHRASE)
                                )
                        )
                )
        );
        // The delay and the switch follow the end-of-basket branch, so the pause falls between
        // consecutive basket phrases, and each next phrase passes through the counter resets of
        // PREPARE_NEXT_ITERATION.
        nextPhraseSection.addAction(intervalDelayAction(ActionSource.PHRASE));
        nextPhraseSection.addAction(switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
        processPhraseSection.addChild(nextPhraseSection);

        // Help on demand command

        Command.CommandBuilder helpOnDemandAlternate = new Command.CommandBuilder();
        // HELP_ON_DEMAND_ALTERNATE, the second step named by buildMainFlow's HELP_ON_DEMAND rule,
        // turns a help request into a finished attempt. It adjusts or creates the recognition
        // result for controlContent, restores or saves the RESULT_PROCESSING state, ends the
        // examination and then routes by score.
        helpOnDemandAlternate.setType(ProgramStep.HELP_ON_DEMAND_ALTERNATE);
        helpOnDemandAlternate.addAction(
                // If the last recognition failed adjust its result,
                // otherwise add a default recognition result
                conditionWithElseAndArgsAction(
                        ConditionType.LAST_RECOGNITION_FAIL,
                        adjustLastRecognitionResultFailedAction(controlContent, false),
                        addDefaultRecognitionResultAction(controlContent),
                        controlContent
                )
        );
        helpOnDemandAlternate.addAction(restoreOrSaveStateAction(ControllerState.RESULT_PROCESSING, controlContent));
        helpOnDemandAlternate.addAction(phraseExaminationEndedAction(controlContent, false));
        // The score test reads the recognition result adjusted or added at the top of this rule,
        // so that step must stay first.
        helpOnDemandAlternate.addAction(
                conditionWithElseAndArgsAction(
                        ConditionType.RECOGNITION_SCORE,
                        switchCommandAction(ProgramStep.SUCCESS_COMMON),
                        switchCommandAction(ProgramStep.FAILURE_COMMON),
                        controlContent
                )
        );
        processPhraseSection.addChild(helpOnDemandAlternate);

        return processPhraseSection;
    }

    /**
     * Extends buildMainFlow into a variant in which phrases go straight from the plan into the
     * basket and are drilled at once. New START, PROCESS_PHRASE and OVERVIEW_BASKET sections are
     * added to the same root, next to the ones buildMainFlow already added.
     */
    public static Command.CommandBuilder buildProcessFlow(ContentType primaryContent, ContentType controlContent) {
        Command.CommandBuilder mainFlow = buildMainFlow(primaryContent, controlContent);

        // START section
        Command.CommandBuilder startSection = new Command.CommandBuilder();
        startSection.setType(ProgramStep.START);

        // If the section is the first
        startSection.addAction(
                conditionAction(
                        ConditionType.FIRST_SECTION,
                        setViewStateAndPlayAction(FeedbackType.PROGRAM_MESSAGE, PromptId.COURSE_NAME, HintType.PHRASE)
                )
        );

        // If the section has no phrases
        startSection.addAction(
                conditionAction(
                        ConditionType.EMPTY_SECTION,
                        doneProgramAction()
                )
        );

        // If the section timeout passed
        startSection.addAction(
                conditionAction(
                        ConditionType.SECTION_TIME_ENDED,
                        doneProgramAction()
                )
        );
        // Unlike the START section in buildMainFlow, this one also applies sectionTypeAction for
        // controlContent before moving to FILL_BASKET_WITH_PHRASE.
        startSection.addAction(sectionTypeAction(controlContent));

        // Switch to the next command
        startSection.addAction(switchCommandAction(ProgramStep.FILL_BASKET_WITH_PHRASE));
        mainFlow.addChild(startSection);

        // PROCESS_PHRASE section
        Command.CommandBuilder processPhraseSection = buildPhraseIterationFlow(
                ProgramStep.PROCESS_PHRASE,
                primaryContent,
                controlContent
        );
        // This START rule puts the introduced plan phrase into the basket and recomputes its
        // remaining repeats with buildRepeatConditions. It enters PREPARE_NEXT_ITERATION without
        // the switchToFirstPhraseAction call made by the START rule of the iteration flow.
        Command.CommandBuilder processPhraseRuleStart = new Command.CommandBuilder();
        processPhraseRuleStart.setType(ProgramStep.START);
        processPhraseRuleStart.addAction(addFlagsAction(TrainingTrigger.BASKET_EXAMINATION));

        processPhraseRuleStart.addAction(addPhraseToBasketAction());
        processPhraseRuleStart.addAction(buildRepeatConditions());

        processPhraseRuleStart.addAction(switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
        processPhraseSection.addChild(processPhraseRuleStart);

        // Here NEXT_PHRASE takes phrases from the plan rather than walking the basket. Once
        // BASKET_OPTIMAL_DURATION holds, BASKET_EXAMINATION is cleared and OVERVIEW_BASKET is
        // entered, and in this flow that section switches straight to PROCESS_BASKET_PHRASE.
        Command.CommandBuilder processPhraseRuleNext = new Command.CommandBuilder();
        processPhraseRuleNext.setType(ProgramStep.NEXT_PHRASE);
        processPhraseRuleNext.addAction(forgotRecognitionAction(controlContent));
        processPhraseRuleNext.addAction(clearTypedTextKeyboardAction(controlContent));

        // If it's time to start to review learned phrases
        processPhraseRuleNext.addAction(
                conditionAction(
                        ConditionType.BASKET_OPTIMAL_DURATION,
                        combinedAction(
                                removeFlagsAction(TrainingTrigger.BASKET_EXAMINATION),
                                switchCommandAction(ProgramStep.OVERVIEW_BASKET)
                        )
                )
        );
        // The duration check comes before this fetch, so the switch to review happens before
        // another plan phrase is taken. The NO_PHRASE_TO_PROCESS check right after ends the
        // program when the plan is exhausted.
        processPhraseRuleNext.addAction(switchToNextPhraseAction(RestoreMode.SEQUENTIAL));

        // If all phrases from the plan were processed
        processPhraseRuleNext.addAction(
                conditionAction(
                        ConditionType.NO_PHRASE_TO_PROCESS,
                        doneProgramAction()
                )
        );
        // Delay, basket insertion and repeat recomputation run in that order, matching the START
        // rule above, so each newly added phrase gets the same counter adjustment before
        // PREPARE_NEXT_ITERATION.
        processPhraseRuleNext.addAction(intervalDelayAction(ActionSource.PHRASE));
        processPhraseRuleNext.addAction(addPhraseToBasketAction());
        processPhraseRuleNext.addAction(buildRepeatConditions());
        processPhraseRuleNext.addAction(switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
        processPhraseSection.addChild(processPhraseRuleNext);

        mainFlow.addChild(processPhraseSection);

        // OVERVIEW_BASKET section
        Command.CommandBuilder overviewBasketSection = new Command.CommandBuilder();
        // This OVERVIEW_BASKET holds a single action that goes straight to PROCESS_BASKET_PHRASE,
        // with no preview loop.
        overviewBasketSection.setType(ProgramStep.OVERVIEW_BASKET);
        overviewBasketSection.addAction(switchCommandAction(ProgramStep.PROCESS_BASKET_PHRASE));
        mainFlow.addChild(overviewBasketSection);

        return mainFlow;
    }
}
