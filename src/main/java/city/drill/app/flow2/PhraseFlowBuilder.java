/*
 * Assembles trees of Command.CommandBuilder nodes for a phrase-drilling lesson. Each node pairs a
 * CommandType or ProgramStep id with an ordered list of ActionFactory actions, and child nodes are
 * attached with addCommand. createBaseCommand lays down a shared skeleton of START, MAIN, SUCCESS,
 * FAILURE and DONE steps that update statistic counters. createResultCommand and
 * createIntroductionCommand build on that skeleton, createExerciseCommand builds on
 * createResultCommand, and these layers add children that reuse ids already present. Nodes are
 * linked only by switchCommandAction ids, sometimes a sequence such as newCommand then
 * PREPARE_NEXT_ITERATION, and by condition actions that carry flags, work modes or statistic keys;
 * a flag one node adds is often tested or cleared in another, so action order inside a node is
 * part of the flow.
 */
package city.drill.app.flow2;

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
import city.drill.app.actions.PromptId;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.CounterSettings;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.training.recognition.result.ResumeState;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * Holds only static methods and no fields; every call creates fresh CommandBuilder instances, and
 * each public method returns the root builder rather than a built Command, so callers can keep
 * attaching children.
 */
public class PhraseFlowBuilder {

	/**
	 * Produces the action that computes PHRASE_MINIMUM_REMAINING_REPEATS from three success,
	 * failure and total-repeat triples: phrase level, basket level and basket-phrase level. Only
	 * the basket-level triple carries setDelta(-1); the others keep the builder's default. The
	 * introduction flow calls this in both PREPARE_NEXT_ITERATION and DONE, so the value is
	 * computed once after the phrase counters are reset and again after each attempt has been
	 * counted.
	 */
	private static Action createCounterSettings() {
		return ActionFactory.calculateMinimumRemainingRepeatsAction(
				StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS,
				new CounterSettings.Builder()
						.setCounters(StatisticKey.PHRASE_LEVEL_SUCCESS,
								StatisticKey.PHRASE_LEVEL_FAILURE,
								StatisticKey.PHRASE_LEVEL_TOTAL_REPEATS).build(),
				new CounterSettings.Builder()
						.setCounters(StatisticKey.BASKET_LEVEL_SUCCESS,
								StatisticKey.BASKET_LEVEL_FAILURE,
								StatisticKey.BASKET_LEVEL_TOTAL_REPEATS).setDelta(-1)
						.build(),
				new CounterSettings.Builder().setCounters(
						StatisticKey.BASKET_PHRASE_LEVEL_SUCCESS,
						StatisticKey.BASKET_PHRASE_LEVEL_FAILURE,
						StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS).build());
	}

	/**
	 * Builds a help subtree whose root switches to START and then to DONE; START leads to MAIN,
	 * which routes to lastSectionCommand, REGULAR_HELP or OPERATIONAL_SUGGESTION_HELP.
	 * lastSectionCommand is a varargs id sequence passed unchanged to every exit switch;
	 * createExerciseCommand, for example, passes newCommand then DONE.
	 */
	public static Command.CommandBuilder createHelpCommand(CommandType newCommand,
			ContentType type, CommandType... lastSectionCommand) {
		final Command.CommandBuilder commandBuilder = new Command.CommandBuilder();

		commandBuilder.setCommand(newCommand);
		commandBuilder.addAction(ActionFactory
				.switchCommandAction(ProgramStep.START));
		commandBuilder.addAction(ActionFactory
				.switchCommandAction(ProgramStep.DONE));

		final Command.CommandBuilder start = new Command.CommandBuilder();
		start.setCommand(ProgramStep.START);
		start.addAction(ActionFactory
				.switchCommandAction(ProgramStep.MAIN));
		commandBuilder.addCommand(start);

		final Command.CommandBuilder main = new Command.CommandBuilder();
		main.setCommand(ProgramStep.MAIN);
		// The two exits to lastSectionCommand, on LISTEN_CORRECT_ANSWER_REQUESTED and on
		// KEYBOARD_TYPING mode, are added before the help-type checks; reordering them changes
		// which condition is evaluated first when several hold at once.
		main.addAction(ActionFactory.conditionAction(
				ConditionType.HAS_FLAG,
				ActionFactory.switchCommandAction(lastSectionCommand),
				TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED));
		main.addAction(ActionFactory.conditionAction(
				ConditionType.WORK_MODE,
				ActionFactory.switchCommandAction(lastSectionCommand),
				RecognitionMode.KEYBOARD_TYPING));
		// FORCE_MISTAKE and SuggestionMode.REGULAR both lead to the same REGULAR_HELP child.
		main.addAction(ActionFactory.conditionAction(
				ConditionType.HAS_FLAG,
				ActionFactory.switchCommandAction(
						ProgramStep.REGULAR_HELP), TrainingTrigger.FORCE_MISTAKE));
		main.addAction(ActionFactory.conditionAction(
				ConditionType.HELP_TYPE,
				ActionFactory.switchCommandAction(
						ProgramStep.REGULAR_HELP), SuggestionMode.REGULAR));
		main.addAction(ActionFactory.conditionAction(
				ConditionType.HELP_TYPE,
				ActionFactory.switchCommandAction(
						ProgramStep.OPERATIONAL_SUGGESTION_HELP), SuggestionMode.OPERATIONAL_SUGGESTION));

		commandBuilder.addCommand(main);

		final Command.CommandBuilder help = new Command.CommandBuilder();
		help.setCommand(ProgramStep.REGULAR_HELP);
		// REGULAR_HELP plays the correct answer for the given content type, then leaves through
		// the same lastSectionCommand sequence that MAIN uses.
		help.addAction(ActionFactory.playCorrectAnswerAction(type));
		help.addAction(ActionFactory.switchCommandAction(lastSectionCommand));

		commandBuilder.addCommand(help);

		// The OPERATIONAL_SUGGESTION_HELP child comes from LessonFlowFactory.buildMainFlow, which
		// receives the same content type and exit sequence as the rest of this subtree.
		commandBuilder.addCommand(LessonFlowFactory.buildMainFlow(
				ProgramStep.OPERATIONAL_SUGGESTION_HELP, type,
				lastSectionCommand));

		return commandBuilder;
	}

	/**
	 * Builds the new-material introduction on top of createBaseCommand. Each phrase loops through
	 * PREPARE_NEXT_ITERATION, DONE, MAIN, REPETITION, RESULT_PROCESSING, SUCCESS or FAILURE and
	 * back to DONE, and NEXT_PHRASE either leaves for nextCommand or moves to the next phrase.
	 * typeToPlay drives nearly every action, while type reaches only typedPhraseAction.
	 */
	public static Command.CommandBuilder createIntroductionCommand(CommandType newCommand,
			ContentType type, ContentType typeToPlay, CommandType nextCommand) {

		// Stat slots in order: success PHRASE_LEVEL_SUCCESS, failure PHRASE_LEVEL_FAILURE, big
		// failure SEQUENTIAL_TRAINING_FAILURE, program-specific success PHRASE_LEVEL_SUCCESS, and
		// common PHRASE_LEVEL_TOTAL_REPEATS plus PHRASE_TOTAL_REPEATS. Traced through the base
		// steps, a success increments PHRASE_LEVEL_SUCCESS and both totals and resets
		// SEQUENTIAL_TRAINING_FAILURE. A non-zero-word failure increments
		// SEQUENTIAL_TRAINING_FAILURE, then PHRASE_LEVEL_FAILURE and both totals, and resets
		// PHRASE_LEVEL_SUCCESS. No lastSectionCommand is passed, so the base DONE switch gets an
		// empty sequence.
		final Command.CommandBuilder commandBuilder = createBaseCommand(newCommand, new StatisticKey[]{
						StatisticKey.PHRASE_LEVEL_SUCCESS}, new StatisticKey[]{
						StatisticKey.PHRASE_LEVEL_FAILURE},
				new StatisticKey[]{StatisticKey.SEQUENTIAL_TRAINING_FAILURE},
				new StatisticKey[]{
						StatisticKey.PHRASE_LEVEL_SUCCESS}, new StatisticKey[]{
						StatisticKey.PHRASE_LEVEL_TOTAL_REPEATS,
						StatisticKey.PHRASE_TOTAL_REPEATS}, typeToPlay);

		// This START, like the PREPARE_NEXT_ITERATION, MAIN, REPETITION and DONE children below,
		// reuses an id that createBaseCommand already attached to the same root. It plays the
		// introduction prompt, given both a full and a short prompt id, then goes to
		// PREPARE_NEXT_ITERATION.
		final Command.CommandBuilder start = new Command.CommandBuilder();
		start.setCommand(ProgramStep.START);
		start.addAction(ActionFactory
				.lastSectionIntroductionAction(
						PromptId.COMMENT_NEW_MATERIAL_INTRODUCTION,
						PromptId.COMMENT_NEW_MATERIAL_INTRODUCTION_SHORT));
		start.addAction(ActionFactory
				.switchCommandAction(ProgramStep.PREPARE_NEXT_ITERATION));
		commandBuilder.addCommand(start);

		// Runs once per phrase; it is entered from START for the first phrase and from NEXT_PHRASE
		// for later ones. It ends by switching to DONE, so MAIN is reached only through DONE's
		// counter check.
		final Command.CommandBuilder prepareNextIteration = new Command.CommandBuilder();
		prepareNextIteration.setCommand(ProgramStep.PREPARE_NEXT_ITERATION);
		prepareNextIteration
				.addAction(ActionFactory
						.addFlagsAction(
								TrainingTrigger.NEW_MATERIAL_INTRODUCTION,
								TrainingTrigger.TASK_INTRODUCTION));
		// The phrase-level counters are reset before the counter-settings action below, so the
		// minimum-remaining computation works from this phrase's reset counters rather than the
		// previous phrase's values.
		prepareNextIteration.addAction(ActionFactory.addPhraseToBasketAction());
		prepareNextIteration
				.addAction(ActionFactory.resetPhraseCountersAction(
						StatisticKey.PHRASE_LEVEL_SUCCESS,
						StatisticKey.PHRASE_LEVEL_FAILURE,
						StatisticKey.PHRASE_LEVEL_TOTAL_REPEATS));
		prepareNextIteration.addAction(ActionFactory.setViewStateTextAction(
				PromptId.NONE, HintType.HINT));
		prepareNextIteration.addAction(createCounterSettings());
		// Clears the listen and confirmation flags left by the previous phrase.
		// LISTEN_CORRECT_ANSWER_REQUESTED is tested by MAIN's descriptor condition, by the help
		// subtree and by the on-demand DONE step.
		prepareNextIteration
				.addAction(ActionFactory
						.removeFlagsAction(
								TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED,
								TrainingTrigger.RESULT_CONFIRMATION_REQUESTED,
								TrainingTrigger.RESULT_CONFIRMATION_ACTIVATED,
								TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE));
		// The theme block is keyed to the INTRODUCED theme flag. It may play COMMENT_NEW_THEME
		// depending on FIRST_PHRASE, then THEME_PRESENTATION when data exists for that prompt.
		// addThemeFlagsAction(INTRODUCED) is a sibling of the HAS_DATA_FOR_CONTENT_TYPE check in
		// the async group, not nested inside it, so the theme is flagged even when there is
		// nothing to present.
		prepareNextIteration
				.addAction(ActionFactory
						.conditionWithElseAction(
								ConditionType.HAS_THEME_FLAG,
								ActionFactory
										.combinedAsyncAction(ActionFactory
												.conditionAction(
														ConditionType.HAS_DATA_FOR_CONTENT_TYPE,
														ActionFactory
																.combinedAsyncAction(
																		ActionFactory
																				.conditionWithElseAction(
																						ConditionType.FIRST_PHRASE,
																						ActionFactory
																								.playWithGroupAction(
																										FeedbackType.PROGRAM_MESSAGE,
																										PromptId.COMMENT_NEW_THEME)),
																		ActionFactory
																				.setViewStateAndPlayAction(
																						FeedbackType.PROGRAM_MESSAGE,
																						PromptId.THEME_PRESENTATION,
																						HintType.PHRASE)),
														FeedbackType.PROGRAM_MESSAGE,
														PromptId.THEME_PRESENTATION),
												ActionFactory
														.addThemeFlagsAction(TrainingTrigger.INTRODUCED)),
								TrainingTrigger.INTRODUCED));
		prepareNextIteration.addAction(ActionFactory
				.notifyAction(TrainingEventType.PHRASE_INTRODUCTION_STARTED));
		// The help variant of typeToPlay is resolved twice: once for the content to play and once
		// as the HAS_DATA_FOR_CONTENT_TYPE argument. Both calls must name the same type, or the
		// check guards different content from what is played.
		prepareNextIteration
				.addAction(ActionFactory.conditionAction(
						ConditionType.HAS_DATA_FOR_CONTENT_TYPE,
						ActionFactory.playPhraseAction(ContentTypeResolver
								.selectHelp(typeToPlay)), ContentTypeResolver
								.selectHelp(typeToPlay)));
		prepareNextIteration.addAction(ActionFactory
				.autoCompleteKeyboardAction(typeToPlay));
		// typedPhraseAction is the only step in this flow that takes type instead of typeToPlay.
		prepareNextIteration
				.addAction(ActionFactory.typedPhraseAction(type));
		// LAST_PLAYED_LEARNING_CONTENT_IS_SLOW is removed before the keyboard-answer and
		// slow-pronunciation actions, so those actions start without the flag from earlier
		// playback.
		prepareNextIteration.addAction(ActionFactory
				.removeFlagsAction(TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW));

		prepareNextIteration
				.addAction(ActionFactory.keyboardTypingCorrectAnswerAction(typeToPlay));

		prepareNextIteration
				.addAction(ActionFactory.slowPronunciationAction(ContentTypeResolver
						.selectSlow(typeToPlay)));
		prepareNextIteration
				.addAction(ActionFactory
						.switchCommandAction(ProgramStep.DONE));

		commandBuilder.addCommand(prepareNextIteration);

		// MAIN runs for each further attempt at the same phrase after DONE. It reports a new
		// iteration, restores TASK_INTRODUCTION (which RESULT_PROCESSING removes), may offer the
		// typing tutorial, and goes to REPETITION.
		final Command.CommandBuilder main = new Command.CommandBuilder();
		main.setCommand(ProgramStep.MAIN);
		main.addAction(ActionFactory
				.notifyAction(TrainingEventType.PHRASE_INTRODUCTION_STARTED_NEW_ITERATION));
		main.addAction(ActionFactory
				.addFlagsAction(TrainingTrigger.TASK_INTRODUCTION));
		main.addAction(ActionFactory.autoCompleteKeyboardAction(typeToPlay));
		// The descriptor tests PHRASE_COUNTER_MORE_THAN_ZERO on PHRASE_LEVEL_TOTAL_REPEATS, with
		// an AND node of type ABSENT holding a NOT HAS_FLAG on LISTEN_CORRECT_ANSWER_REQUESTED and
		// an OR WORK_MODE node on RECORDING_NO_RECOGNITION and KEYBOARD_TYPING. That counter is
		// reset in PREPARE_NEXT_ITERATION and grows through commonStats in SUCCESS_COMMON and
		// FAILURE_COMMON, so the counter test can pass only once an attempt has been counted. Its
		// action repeats the slow-flag removal and keyboard answer that PREPARE_NEXT_ITERATION
		// already ran for the first pass.
		main.addAction(ActionFactory
				.conditionFromDescriptorAction(new BranchCondition.BranchConditionBuilder()
						.setConditionType(ConditionType.PHRASE_COUNTER_MORE_THAN_ZERO)
						.setArguments(StatisticKey.PHRASE_LEVEL_TOTAL_REPEATS)
						.addCondition(new LogicalCondition.LogicalConditionBuilder()
								.setLogicalOperation(LogicOperator.AND)
								.setConditionType(ConditionType.ABSENT)
								.addCondition(new LogicalCondition.LogicalConditionBuilder()
										.setLogicalOperation(LogicOperator.NOT)
										.setConditionType(ConditionType.HAS_FLAG)
										.setArguments(TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED)
										.build())
								.addCondition(new LogicalCondition.LogicalConditionBuilder()
										.setLogicalOperation(LogicOperator.OR)
										.setConditionType(ConditionType.WORK_MODE)
										.setArguments(RecognitionMode.RECORDING_NO_RECOGNITION,
												RecognitionMode.KEYBOARD_TYPING)
										.build()).build())
						.setAction(ActionFactory
								.combinedAsyncAction(
										ActionFactory
												.removeFlagsAction(TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW),
										ActionFactory
												.keyboardTypingCorrectAnswerAction(typeToPlay)))
						.build()));
		// The auto-typing tutorial is offered only in KEYBOARD_TYPING mode.
		main.addAction(ActionFactory.conditionAction(
				ConditionType.WORK_MODE,
				ActionFactory
						.tutorialMayBeShownAction(HintSetGroup.AUTO_TYPING_INSTRUCTIONS),
				RecognitionMode.KEYBOARD_TYPING));

		main.addAction(ActionFactory.switchCommandAction(ProgramStep.REPETITION));
		commandBuilder.addCommand(main);

		Command.CommandBuilder repetition = new Command.CommandBuilder();
		repetition.setCommand(ProgramStep.REPETITION);
		// Recognition runs with typeToPlay and its combined variant from ContentTypeResolver, and
		// its result is handled in RESULT_PROCESSING.
		repetition.addAction(ActionFactory.recognitionModeFlowAction(
				typeToPlay,
				ContentTypeResolver.selectCombined(typeToPlay)));
		repetition
				.addAction(ActionFactory
						.switchCommandAction(ProgramStep.RESULT_PROCESSING));
		commandBuilder.addCommand(repetition);

		Command.CommandBuilder resultProcessing = new Command.CommandBuilder();
		resultProcessing.setCommand(ProgramStep.RESULT_PROCESSING);
		resultProcessing.addAction(ActionFactory
				.noRecognitionModeAction(typeToPlay));
		// When the work mode is RECORDING_NO_RECOGNITION, joined by an AND node with the
		// CONFIRM_RESULT flag, this adds LISTEN_CORRECT_ANSWER_REQUESTED and replays the
		// recognition result. The eight positional booleans must stay in the order of
		// repeatRecognitionResultAction's parameters.
		resultProcessing
				.addAction(ActionFactory
						.conditionFromDescriptorAction(new BranchCondition.BranchConditionBuilder()
								.setConditionType(ConditionType.WORK_MODE)
								.setArguments(RecognitionMode.RECORDING_NO_RECOGNITION)
								.addCondition(new LogicalCondition.LogicalConditionBuilder()
										.setLogicalOperation(LogicOperator.AND)
										.setConditionType(ConditionType.HAS_FLAG)
										.setArguments(TrainingTrigger.CONFIRM_RESULT)
										.build())
								.setAction(ActionFactory
										.combinedAction(
												ActionFactory
														.addFlagsAction(TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED),
												ActionFactory
														.repeatRecognitionResultAction(
																typeToPlay,
																false,
																false,
																true,
																false,
																false,
																true,
																false)))
								.build()));
		resultProcessing
				.addAction(ActionFactory
						.confirmResultRecognitionAction(typeToPlay));
		// TASK_INTRODUCTION, set in PREPARE_NEXT_ITERATION and again in MAIN, is removed once a
		// result is in, before the controller state is saved.
		resultProcessing
				.addAction(ActionFactory
						.removeFlagsAction(TrainingTrigger.TASK_INTRODUCTION));
		resultProcessing.addAction(ActionFactory
				.restoreOrSaveStateAction(
						ControllerState.RESULT_PROCESSING, typeToPlay));
		resultProcessing
				.addAction(ActionFactory.confirmResultAction(typeToPlay));
		resultProcessing.addAction(ActionFactory.phraseCounterConditionAction(typeToPlay, new StatisticKey[]{null}, new StatisticKey[]{null}, ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE));

		// Passes true as the second argument, where the exercise flow's RESULT_PROCESSING passes
		// false.
		resultProcessing
				.addAction(ActionFactory.phraseExaminationEndedAction(
						typeToPlay, true));
		resultProcessing
				.addAction(ActionFactory.playCorrectAnswerIndicatorAction(typeToPlay));
		resultProcessing
				.addAction(ActionFactory.hasFlagListenAction(typeToPlay));
		resultProcessing.addAction(ActionFactory
				.overrideResultDelayAction());
		resultProcessing.addAction(ActionFactory.setViewStateTextAction(
				PromptId.NONE, HintType.HINT));
		// The final branch on RECOGNITION_SCORE for typeToPlay picks the base tree's SUCCESS or
		// FAILURE step; the hint text is cleared just before it.
		resultProcessing.addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE,
				ActionFactory.switchCommandAction(
						ProgramStep.SUCCESS), ActionFactory.
						switchCommandAction(ProgramStep.FAILURE), typeToPlay));

		commandBuilder.addCommand(resultProcessing);


		// Both on-demand subtrees return to RESULT_PROCESSING, so a result produced on demand goes
		// through the same processing as one from REPETITION.
		commandBuilder.addCommand(createRecognizeOnDemandCommand(ProgramStep.RECOGNIZE_ON_DEMAND, typeToPlay, ContentTypeResolver.selectCombined(typeToPlay), ProgramStep.RESULT_PROCESSING));
		commandBuilder.addCommand(createTypeTextOnDemandCommand(ProgramStep.TYPE_TEXT_ON_DEMAND, typeToPlay, ContentTypeResolver.selectCombined(typeToPlay), ProgramStep.RESULT_PROCESSING));

		// FAILURE_COMMON in the base tree switches to PROGRAM_SPECIFIC_FAILURE; in this flow that
		// step goes straight to DONE, so every failure ends at DONE's counter check.
		Command.CommandBuilder programSpecificFailureBuilder = new Command.CommandBuilder();
		programSpecificFailureBuilder.setCommand(ProgramStep.PROGRAM_SPECIFIC_FAILURE);
		programSpecificFailureBuilder.addAction(ActionFactory.
				switchCommandAction(ProgramStep.DONE));

		commandBuilder.addCommand(programSpecificFailureBuilder);

		// The problematic-phrase flow exits through two-step sequences rooted at newCommand that
		// end in SUCCESS_COMMON or FAILURE_COMMON, so its outcome is counted by this tree's base
		// steps. The base RECOGNITION_PROBLEM_DETECTED step forwards here.
		commandBuilder.addCommand(QuestionFlowBuilder.buildStartFlow(ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE, typeToPlay, new CommandType[]{newCommand, ProgramStep.SUCCESS_COMMON}, new CommandType[]{newCommand, ProgramStep.FAILURE_COMMON}));

		// SUCCESS_ALTERNATE records a phrase text alternative, passing false, and goes to DONE
		// without passing through SUCCESS_COMMON.
		Command.CommandBuilder successAlternateBuilder = new Command.CommandBuilder();
		successAlternateBuilder.setCommand(ProgramStep.SUCCESS_ALTERNATE);
		successAlternateBuilder.addAction(ActionFactory.addPhraseTextAlternativeAction(typeToPlay, false));
		successAlternateBuilder.addAction(ActionFactory.
				switchCommandAction(ProgramStep.DONE));

		commandBuilder.addCommand(successAlternateBuilder);

		// SUCCESS_MANUAL repeats RESULT_PROCESSING's state save and examination-ended steps. On
		// the SUCCESS side of RECOGNITION_SCORE it sets PHRASE_LEVEL_TOTAL_REPEATS to its maximum
		// and enters SUCCESS_COMMON, which reaches DONE through the base PROGRAM_SPECIFIC_SUCCESS;
		// the other side enters FAILURE_COMMON.
		Command.CommandBuilder successManualBuilder = new Command.CommandBuilder();
		successManualBuilder.setCommand(ProgramStep.SUCCESS_MANUAL);
		successManualBuilder.addAction(ActionFactory
				.restoreOrSaveStateAction(
						ControllerState.RESULT_PROCESSING, typeToPlay));
		successManualBuilder
				.addAction(ActionFactory.phraseExaminationEndedAction(
						typeToPlay, true));
		successManualBuilder.addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE,
				ActionFactory.combinedAction(
						ActionFactory.
								setPhraseCountersToMaxAction(StatisticKey.PHRASE_LEVEL_TOTAL_REPEATS),
						ActionFactory.
								switchCommandAction(ProgramStep.SUCCESS_COMMON)),
				ActionFactory.
						switchCommandAction(ProgramStep.FAILURE_COMMON), typeToPlay));

		commandBuilder.addCommand(successManualBuilder);


		// DONE first recomputes the minimum remaining repeats from the counters just updated by
		// the outcome steps. It then checks PHRASE_COUNTERS_MAX_REACHED over the three
		// phrase-level keys with a MAIN switch as its only action, and ends with an unconditional
		// switch to NEXT_PHRASE.
		final Command.CommandBuilder done = new Command.CommandBuilder();
		done.setCommand(ProgramStep.DONE);
		done.addAction(createCounterSettings());
		done.addAction(ActionFactory.conditionWithElseAction(
				ConditionType.PHRASE_COUNTERS_MAX_REACHED,
				ActionFactory.switchCommandAction(ProgramStep.MAIN),
						StatisticKey.PHRASE_LEVEL_TOTAL_REPEATS,
						StatisticKey.PHRASE_LEVEL_SUCCESS,
						StatisticKey.PHRASE_LEVEL_FAILURE));
		done.addAction(ActionFactory
				.switchCommandAction(ProgramStep.NEXT_PHRASE));

		commandBuilder.addCommand(done);

		// NEXT_PHRASE drops the recognition and the typed text. Under BASKET_OPTIMAL_DURATION it
		// clears NEW_MATERIAL_INTRODUCTION, which the on-demand RESUME step branches on, and
		// switches to nextCommand. The remaining actions advance sequentially to the next phrase,
		// wait the phrase interval and re-enter through the sequence newCommand,
		// PREPARE_NEXT_ITERATION.
		final Command.CommandBuilder nextPhrase = new Command.CommandBuilder();
		nextPhrase.setCommand(ProgramStep.NEXT_PHRASE);
		nextPhrase.addAction(ActionFactory
				.forgotRecognitionAction(typeToPlay));
		nextPhrase.addAction(ActionFactory
				.clearTypedTextKeyboardAction(typeToPlay));
		nextPhrase.addAction(ActionFactory.conditionAction(
				ConditionType.BASKET_OPTIMAL_DURATION,
				ActionFactory.combinedAction(ActionFactory
										.removeFlagsAction(TrainingTrigger.NEW_MATERIAL_INTRODUCTION),
								ActionFactory.switchCommandAction(nextCommand))));
		nextPhrase.addAction((ActionFactory
				.switchToNextPhraseAction(RestoreMode.SEQUENTIAL)));
		nextPhrase.addAction(ActionFactory
				.intervalDelayAction(ActionSource.PHRASE));
		nextPhrase.addAction(ActionFactory
				.switchCommandAction(
						newCommand, ProgramStep.PREPARE_NEXT_ITERATION));

		commandBuilder.addCommand(nextPhrase);

		return commandBuilder;
	}

	/**
	 * Builds the shared skeleton: the root goes to START, START to MAIN, MAIN to DONE and DONE to
	 * lastSectionCommand, while PREPARE_NEXT_ITERATION, REPETITION and PROGRAM_SPECIFIC_SUCCESS
	 * also just switch to DONE. Callers attach further children under these same ids. Each of the
	 * five StatisticKey arrays is passed whole to increment or reset actions in the outcome steps,
	 * and type is used only by the user-spoken and zero-word checks.
	 */
	public static Command.CommandBuilder createBaseCommand(CommandType newCommand, StatisticKey[] successStats, StatisticKey[] failureStats, StatisticKey[] bigFailureStats, StatisticKey[] programSpecificSuccessStats, StatisticKey[] commonStats, ContentType type, CommandType... lastSectionCommand) {
		final Command.CommandBuilder commandBuilder = new Command.CommandBuilder();

		commandBuilder.setCommand(newCommand);
		commandBuilder.addAction(ActionFactory
				.switchCommandAction(ProgramStep.START));

		final Command.CommandBuilder start = new Command.CommandBuilder();
		start.setCommand(ProgramStep.START);
		start.addAction(ActionFactory
				.switchCommandAction(ProgramStep.MAIN));
		commandBuilder.addCommand(start);

		final Command.CommandBuilder main = new Command.CommandBuilder();
		main.setCommand(ProgramStep.MAIN);
		main.addAction(ActionFactory
				.switchCommandAction(ProgramStep.DONE));
		commandBuilder.addCommand(main);

		final Command.CommandBuilder prepareNextIteration = new Command.CommandBuilder();
		prepareNextIteration.setCommand(ProgramStep.PREPARE_NEXT_ITERATION);
		prepareNextIteration.addAction(ActionFactory
				.switchCommandAction(ProgramStep.DONE));
		commandBuilder.addCommand(prepareNextIteration);

		final Command.CommandBuilder repetition = new Command.CommandBuilder();
		repetition.setCommand(ProgramStep.REPETITION);
		repetition.addAction(ActionFactory
				.switchCommandAction(ProgramStep.DONE));
		commandBuilder.addCommand(repetition);

		// SUCCESS increments SEQUENTIAL_GOOD_RECOGNITIONS only when the last result for type was
		// user spoken; the exercise flow passes that key to its phraseCounterConditionAction.
		// SUCCESS_MANUAL and the problematic-phrase flows skip this step and enter SUCCESS_COMMON
		// directly.
		final Command.CommandBuilder success = new Command.CommandBuilder();
		success.setCommand(ProgramStep.SUCCESS);
		success.addAction(ActionFactory
				.conditionAction(
						ConditionType.LAST_RECOGNITION_RESULT_IS_USER_SPOKEN,
						ActionFactory
								.incrementPhraseCounterAction(StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS), type));
		success.addAction(ActionFactory.switchCommandAction(
				ProgramStep.SUCCESS_COMMON));
		commandBuilder.addCommand(success);

		// SUCCESS_COMMON increments successStats and commonStats and resets bigFailureStats, so a
		// success clears whatever FAILURE and SEQUENTIAL_FAILURE have added there. It then hands
		// off to PROGRAM_SPECIFIC_SUCCESS, which createResultCommand attaches again with extra
		// work.
		final Command.CommandBuilder successCommon = new Command.CommandBuilder();
		successCommon.setCommand(ProgramStep.SUCCESS_COMMON);
		successCommon.addAction(ActionFactory.internetSpeedTestUnhandledAction());
		successCommon.addAction(ActionFactory
				.incrementPhraseCounterAction(successStats));
		successCommon.addAction(ActionFactory
				.incrementPhraseCounterAction(commonStats));
		successCommon
				.addAction(ActionFactory.resetPhraseCountersAction(bigFailureStats));
		successCommon.addAction(ActionFactory.switchCommandAction(
				ProgramStep.PROGRAM_SPECIFIC_SUCCESS));
		commandBuilder.addCommand(successCommon);

		final Command.CommandBuilder programSpecificSuccess = new Command.CommandBuilder();
		programSpecificSuccess.setCommand(ProgramStep.PROGRAM_SPECIFIC_SUCCESS);
		programSpecificSuccess.addAction(ActionFactory.
				switchCommandAction(ProgramStep.DONE));
		commandBuilder.addCommand(programSpecificSuccess);

		// A zero-word result is routed to FAILURE_COMMON by a condition placed ahead of the
		// bigFailureStats increment; the increment and then an unconditional switch to
		// FAILURE_COMMON follow.
		final Command.CommandBuilder failure = new Command.CommandBuilder();
		failure.setCommand(ProgramStep.FAILURE);
		failure.addAction(ActionFactory.conditionAction(
				ConditionType.RECOGNIZED_ZERO_WORDS,
				ActionFactory
						.switchCommandAction(ProgramStep.FAILURE_COMMON),
				type));
		failure.addAction(ActionFactory
				.incrementPhraseCounterAction(bigFailureStats));
		failure.addAction(ActionFactory
				.switchCommandAction(ProgramStep.FAILURE_COMMON));
		commandBuilder.addCommand(failure);

		// FAILURE_COMMON increments failureStats and commonStats, resets
		// programSpecificSuccessStats, and goes to PROGRAM_SPECIFIC_FAILURE, which
		// createResultCommand and createIntroductionCommand each attach.
		final Command.CommandBuilder failureCommon = new Command.CommandBuilder();
		failureCommon.setCommand(ProgramStep.FAILURE_COMMON);
		failureCommon.addAction(ActionFactory.internetSpeedTestUnhandledAction());
		failureCommon.addAction(ActionFactory
				.incrementPhraseCounterAction(failureStats));
		failureCommon
				.addAction(ActionFactory.incrementPhraseCounterAction(commonStats));
		failureCommon.addAction(ActionFactory
				.resetPhraseCountersAction(programSpecificSuccessStats));
		failureCommon.addAction(ActionFactory.switchCommandAction(
				ProgramStep.PROGRAM_SPECIFIC_FAILURE));
		commandBuilder.addCommand(failureCommon);

		// RECOGNITION_PROBLEM_DETECTED marks the phrase and forwards to
		// RECOGNITION_PROBLEMATIC_PHRASE; in the introduction and exercise flows that subtree
		// comes from QuestionFlowBuilder.
		final Command.CommandBuilder recognizedAnotherTextBuilder = new Command.CommandBuilder();
		recognizedAnotherTextBuilder.setCommand(ProgramStep.RECOGNITION_PROBLEM_DETECTED);
		recognizedAnotherTextBuilder.addAction(ActionFactory.setPhraseHasRecognitionProblemsAction());
		recognizedAnotherTextBuilder.addAction(ActionFactory.switchCommandAction(ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE));
		commandBuilder.addCommand(recognizedAnotherTextBuilder);

		// SEQUENTIAL_FAILURE increments failureStats and bigFailureStats together and resets
		// programSpecificSuccessStats. Unlike FAILURE_COMMON, it has no speed-test action and
		// leaves commonStats alone, and it exits to PROGRAM_SPECIFIC_SEQUENTIAL_FAILURE.
		final Command.CommandBuilder sequentialFailureBuilder = new Command.CommandBuilder();
		sequentialFailureBuilder.setCommand(ProgramStep.SEQUENTIAL_FAILURE);
		sequentialFailureBuilder.addAction(ActionFactory
				.incrementPhraseCounterAction(failureStats));
		sequentialFailureBuilder.addAction(ActionFactory
				.incrementPhraseCounterAction(bigFailureStats));
		sequentialFailureBuilder
				.addAction(ActionFactory.resetPhraseCountersAction(programSpecificSuccessStats));
		sequentialFailureBuilder.addAction(ActionFactory.switchCommandAction(
				ProgramStep.PROGRAM_SPECIFIC_SEQUENTIAL_FAILURE));
		commandBuilder.addCommand(sequentialFailureBuilder);

		// DONE passes the caller's varargs unchanged; with no lastSectionCommand, as in the
		// introduction and exercise flows, the switch receives an empty sequence.
		final Command.CommandBuilder done = new Command.CommandBuilder();
		done.setCommand(ProgramStep.DONE);
		done.addAction(ActionFactory
				.switchCommandAction(lastSectionCommand));
		commandBuilder.addCommand(done);

		return commandBuilder;
	}

	/**
	 * Forwards every argument unchanged to createBaseCommand, then makes outcomes also reduce the
	 * learning result. PROGRAM_SPECIFIC_SUCCESS reduces it from the last recognition for type.
	 * PROGRAM_SPECIFIC_FAILURE reduces FAILURE, may add BIG_FAILURE, and goes through HELP to
	 * DONE.
	 */
	public static Command.CommandBuilder createResultCommand(CommandType newCommand, StatisticKey[] successStats, StatisticKey[] failureStats, StatisticKey[] bigFailureStats, StatisticKey[] programSpecificSuccessStats, StatisticKey[] commonStats, ContentType type, CommandType... lastSectionCommand) {
		final Command.CommandBuilder commandBuilder = createBaseCommand(newCommand, successStats, failureStats, bigFailureStats, programSpecificSuccessStats, commonStats, type, lastSectionCommand);

		final Command.CommandBuilder programSpecificSuccessBuilder = new Command.CommandBuilder();
		programSpecificSuccessBuilder.setCommand(ProgramStep.PROGRAM_SPECIFIC_SUCCESS);
		programSpecificSuccessBuilder.addAction(ActionFactory.reduceLearningResultFromLastRecognitionAction(type));
		programSpecificSuccessBuilder.addAction(ActionFactory.
				switchCommandAction(ProgramStep.DONE));
		commandBuilder.addCommand(programSpecificSuccessBuilder);

		final Command.CommandBuilder programSpecificFailureBuilder = new Command.CommandBuilder();
		programSpecificFailureBuilder.setCommand(ProgramStep.PROGRAM_SPECIFIC_FAILURE);
		programSpecificFailureBuilder.addAction(ActionFactory.reduceLearningResultCodeAction(PhraseResult.ResultCode.FAILURE));
		// BIG_FAILURE is reduced on top of FAILURE when PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED
		// holds. The failureStats array is passed as a single argument, followed by
		// DETECT_BIG_FAILURE.
		programSpecificFailureBuilder.addAction(ActionFactory.conditionAction(
				ConditionType.PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED,
				ActionFactory.reduceLearningResultCodeAction(PhraseResult.ResultCode.BIG_FAILURE),
				failureStats, StatisticKey.DETECT_BIG_FAILURE));
		programSpecificFailureBuilder.addAction(ActionFactory.
				switchCommandAction(ProgramStep.HELP));
		commandBuilder.addCommand(programSpecificFailureBuilder);

		// HELP here only forwards to DONE; createExerciseCommand attaches a full help subtree
		// under the same id.
		final Command.CommandBuilder helpBuilder = new Command.CommandBuilder();
		helpBuilder.setCommand(ProgramStep.HELP);
		helpBuilder.addAction(ActionFactory.switchCommandAction(ProgramStep.DONE));
		commandBuilder.addCommand(helpBuilder);


		return commandBuilder;
	}

	/**
	 * Builds an exercise flow. createResultCommand supplies outcome counting and learning-result
	 * reduction, and this method adds REPETITION, RESULT_PROCESSING, the on-demand subtrees,
	 * SUCCESS_MANUAL, the problematic-phrase flow and help. Its stat parameters are not in
	 * createResultCommand's order.
	 */
	public static Command.CommandBuilder createExerciseCommand(CommandType newCommand, ContentType type, StatisticKey[] successStats, StatisticKey[] failureStats,
										   StatisticKey[] bigFailureStats, StatisticKey resetPhraseCounterKey, StatisticKey[] commonStats) {
		// The arguments shift against createResultCommand's parameters. SEQUENTIAL_FAILURE fills
		// bigFailureStats, so FAILURE and SEQUENTIAL_FAILURE increment it and SUCCESS_COMMON
		// resets it. This method's bigFailureStats fills programSpecificSuccessStats, so
		// FAILURE_COMMON and SEQUENTIAL_FAILURE reset those keys. No lastSectionCommand is given.
		final Command.CommandBuilder commandBuilder = createResultCommand(newCommand, successStats, failureStats, new StatisticKey[]{StatisticKey.SEQUENTIAL_FAILURE}, bigFailureStats, commonStats, type);

		final Command.CommandBuilder repetitionBuilder = new Command.CommandBuilder();
		repetitionBuilder.setCommand(ProgramStep.REPETITION);
		// The OPERATIONAL_SUGGESTION counters are reset at the start of every repetition, before
		// the hint text is cleared and recognition runs.
		repetitionBuilder
				.addAction(ActionFactory.resetPhraseCountersAction(
						StatisticKey.OPERATIONAL_SUGGESTION_SUCCESS,
						StatisticKey.OPERATIONAL_SUGGESTION_FAILURE));
		repetitionBuilder.addAction(ActionFactory.setViewStateTextAction(
				PromptId.NONE, HintType.HINT));
		repetitionBuilder.addAction(ActionFactory.recognitionModeFlowAction(
				type, ContentTypeResolver.selectCombined(type)));
		repetitionBuilder
				.addAction(ActionFactory
						.switchCommandAction(ProgramStep.RESULT_PROCESSING));
		commandBuilder.addCommand(repetitionBuilder);

		// Follows the introduction's RESULT_PROCESSING order, but without the listen-confirmation
		// branch, hasFlagListenAction or the hint clear. It adds overrideResultHintAction and
		// passes false to phraseExaminationEndedAction.
		Command.CommandBuilder resultProcessing = new Command.CommandBuilder();
		resultProcessing.setCommand(ProgramStep.RESULT_PROCESSING);
		resultProcessing.addAction(ActionFactory
				.noRecognitionModeAction(type));
		resultProcessing
				.addAction(ActionFactory
						.confirmResultRecognitionAction(type));
		resultProcessing
				.addAction(ActionFactory
						.removeFlagsAction(TrainingTrigger.TASK_INTRODUCTION));
		resultProcessing.addAction(ActionFactory
				.restoreOrSaveStateAction(
						ControllerState.RESULT_PROCESSING, type));
		resultProcessing
				.addAction(ActionFactory.confirmResultAction(type));
		resultProcessing.addAction(ActionFactory.overrideResultHintAction(type));
		// SEQUENTIAL_GOOD_RECOGNITIONS is the key that the base SUCCESS step increments for
		// user-spoken results; BASKET_PHRASE_LEVEL_TOTAL_REPEATS is one of the basket-phrase
		// counters in createCounterSettings.
		resultProcessing.addAction(ActionFactory.phraseCounterConditionAction(type, new StatisticKey[]{StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS}, new StatisticKey[]{StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS}, ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE));

		resultProcessing
				.addAction(ActionFactory.phraseExaminationEndedAction(
						type, false));
		resultProcessing
				.addAction(ActionFactory.playCorrectAnswerIndicatorAction(type));
		resultProcessing.addAction(ActionFactory
				.overrideResultDelayAction());
		resultProcessing.addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE,
				ActionFactory.switchCommandAction(
						ProgramStep.SUCCESS), ActionFactory.
						switchCommandAction(ProgramStep.FAILURE), type));
		commandBuilder.addCommand(resultProcessing);

		commandBuilder.addCommand(createRecognizeOnDemandCommand(ProgramStep.RECOGNIZE_ON_DEMAND, type, ContentTypeResolver.selectCombined(type), ProgramStep.RESULT_PROCESSING));
		commandBuilder.addCommand(createTypeTextOnDemandCommand(ProgramStep.TYPE_TEXT_ON_DEMAND, type, ContentTypeResolver.selectCombined(type), ProgramStep.RESULT_PROCESSING));

		// Matches the introduction's SUCCESS_MANUAL, except that the counter raised to its maximum
		// is the caller's resetPhraseCounterKey.
		Command.CommandBuilder successManualBuilder = new Command.CommandBuilder();
		successManualBuilder.setCommand(ProgramStep.SUCCESS_MANUAL);
		successManualBuilder.addAction(ActionFactory
				.restoreOrSaveStateAction(
						ControllerState.RESULT_PROCESSING, type));
		successManualBuilder
				.addAction(ActionFactory.phraseExaminationEndedAction(
						type, true));
		successManualBuilder.addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.RECOGNITION_SCORE,
				ActionFactory.combinedAction(
						ActionFactory.
								setPhraseCountersToMaxAction(resetPhraseCounterKey),
						ActionFactory.
								switchCommandAction(ProgramStep.SUCCESS_COMMON)),
				ActionFactory.
						switchCommandAction(ProgramStep.FAILURE_COMMON), type));
		commandBuilder.addCommand(successManualBuilder);

		// Uses QuestionFlowBuilder.buildMainFlow where the introduction uses buildStartFlow; both
		// exits are sequences that start at newCommand.
		commandBuilder.addCommand(QuestionFlowBuilder.buildMainFlow(ProgramStep.RECOGNITION_PROBLEMATIC_PHRASE, type, new CommandType[]{newCommand, ProgramStep.SUCCESS_COMMON},
				new CommandType[]{newCommand, ProgramStep.FAILURE_COMMON}));

		// The help subtree under HELP exits through newCommand then DONE. PROGRAM_SPECIFIC_FAILURE
		// from createResultCommand switches to HELP, so every counted failure passes this id.
		commandBuilder.addCommand(createHelpCommand(ProgramStep.HELP, type, newCommand, ProgramStep.DONE));

		return commandBuilder;
	}

	/**
	 * Builds a command that runs recognition on demand and then processes its result.
	 */
	public static Command.CommandBuilder createRecognizeOnDemandCommand(CommandType currentCommand,
		 ContentType stepContentType, ContentType recognitionType, CommandType... lastProgramSpecificCommand) {
		// The root only switches to START; DONE and RESUME are attached as children of START
		// rather than of the root.
		final Command.CommandBuilder commandBuilder = new Command.CommandBuilder();
		commandBuilder.setCommand(currentCommand);
		commandBuilder.addAction(ActionFactory.
				switchCommandAction(ProgramStep.START));

		final Command.CommandBuilder startBuilder = new Command.CommandBuilder();
		startBuilder.setCommand(ProgramStep.START);
		// When INTERNET_CONNECTION_IS_BAD, the current command is pushed to the stack before
		// switching to VOICE_HELP then HELP_CHECK_INTERNET_CONNECTION_SPEED; the other branch
		// checks internet status for recognitionType. START then switches to DONE.
		startBuilder.addAction(ActionFactory.conditionWithElseAndArgsAction(ConditionType.INTERNET_CONNECTION_IS_BAD,
				ActionFactory.combinedAction(ActionFactory.pushCommandToStackAction(),
				ActionFactory.
						switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_CHECK_INTERNET_CONNECTION_SPEED)),
				ActionFactory.checkInternetStatusAction(recognitionType)));
		startBuilder.addAction(ActionFactory.
				switchCommandAction(ProgramStep.DONE));
		final Command.CommandBuilder doneBuilder = new Command.CommandBuilder();
		doneBuilder.setCommand(ProgramStep.DONE);

		// PROCESS_RESULT is added right before the branch that tests it and is removed inside that
		// branch, so it marks a single pass. Moving this line after the branch changes which side
		// the PROCESS_RESULT test takes.
		doneBuilder
				.addAction(ActionFactory.addFlagsAction(TrainingTrigger.PROCESS_RESULT));
		// An outer flag condition on LISTEN_CORRECT_ANSWER_REQUESTED, FORCE_CORRECT and
		// FORCE_MISTAKE wraps a LAST_RECOGNITION_SCORE_ADVANCED branch for stepContentType. With
		// PROCESS_RESULT set, its first action adjusts the result under RECOGNITION mode and drops
		// the flag. On LAST_RECOGNITION_FAIL it plays RECOGNITION_INTERRUPTED and, in RECOGNITION
		// mode, detects voice and may return to START; otherwise it switches to
		// lastProgramSpecificCommand. Without the flag, a RECOGNITION-mode failure returns to
		// START. The second action restarts and sets RESUME_RESULT_AWAITING.
		doneBuilder
				.addAction(ActionFactory
						.conditionWithElseAction(
								ConditionType.HAS_FLAG,
								ActionFactory.conditionWithElseAction(
										ConditionType.LAST_RECOGNITION_SCORE_ADVANCED,
										ActionFactory
												.combinedAsyncAction(
														ActionFactory.conditionWithElseAndArgsAction(
																ConditionType.HAS_FLAG,
																ActionFactory
																		.combinedAsyncAction(
																				ActionFactory
																						.conditionWithElseAction(
																								ConditionType.WORK_MODE,
																								ActionFactory
																										.adjustLastRecognitionResultFailedAction(stepContentType, true),
																								RecognitionMode.RECOGNITION),
																				ActionFactory
																						.removeFlagsAction(TrainingTrigger.PROCESS_RESULT),
																				ActionFactory
																						.conditionWithElseAndArgsAction(
																								ConditionType.LAST_RECOGNITION_FAIL,
																								ActionFactory
																										.combinedAsyncAction(
																												ActionFactory
																														.playWithGroupAction(
																																FeedbackType.PROGRAM_MESSAGE,
																																PromptId.RECOGNITION_INTERRUPTED),
																												ActionFactory
																														.conditionAction(
																																ConditionType.WORK_MODE,
																																ActionFactory
																																		.combinedAsyncAction(
																																				ActionFactory
																																						.detectVoiceAction(),
																																				ActionFactory
																																						.conditionAction(
																																								ConditionType.VOICE_DETECTED,
																																								ActionFactory
																																										.switchCommandAction(
																																												ProgramStep.START))),
																																RecognitionMode.RECOGNITION)),
																								ActionFactory
																										.switchCommandAction(lastProgramSpecificCommand),
																								stepContentType)),
																ActionFactory.conditionAction(
																		ConditionType.WORK_MODE,
																		ActionFactory
																				.conditionWithElseAndArgsAction(
																						ConditionType.LAST_RECOGNITION_FAIL,
																						ActionFactory
																								.switchCommandAction(
																										ProgramStep.START),
																						ActionFactory.
																								switchCommandAction(lastProgramSpecificCommand),
																						stepContentType),
																		RecognitionMode.RECOGNITION),
																TrainingTrigger.PROCESS_RESULT),
														ActionFactory
																.combinedAction(ActionFactory
																				.switchCommandAction(ProgramStep.START),
																		ActionFactory
																				.prepareResumeAction(),
																		ActionFactory
																				.setResumeStateAction(ResumeState.RESUME_RESULT_AWAITING))),
										stepContentType, (Boolean) false,
										(Boolean) false, (Boolean) false,
										(Boolean) false, (Boolean) true,
										(Boolean) false,
										null),
								TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED,
								TrainingTrigger.FORCE_CORRECT,
								TrainingTrigger.FORCE_MISTAKE));

		// The last action of DONE is an unconditional switch to lastProgramSpecificCommand, which
		// both callers in this class set to RESULT_PROCESSING.
		doneBuilder.addAction(ActionFactory
				.switchCommandAction(lastProgramSpecificCommand));
		startBuilder.addCommand(doneBuilder);
		// RESUME pushes the current command, then switches to VOICE_HELP with
		// HELP_KNOW_FROM_RESUME when NEW_MATERIAL_INTRODUCTION is set, as during the introduction
		// flow, or with HELP_LISTEN_ANSWER otherwise. It then switches to DONE.
		final Command.CommandBuilder resumeBuilder = new Command.CommandBuilder();
		resumeBuilder.setCommand(ProgramStep.RESUME);
		resumeBuilder.addAction(ActionFactory.
				combinedAction(ActionFactory.pushCommandToStackAction(),
				ActionFactory.
						conditionWithElseAndArgsAction(ConditionType.HAS_FLAG,
						ActionFactory.
								switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_KNOW_FROM_RESUME),
						ActionFactory.
								switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_LISTEN_ANSWER), TrainingTrigger.NEW_MATERIAL_INTRODUCTION)));
		resumeBuilder.addAction(ActionFactory
				.switchCommandAction(ProgramStep.DONE));
		startBuilder.addCommand(resumeBuilder);

		commandBuilder.addCommand(startBuilder);

		return commandBuilder;
	}

	/**
	 * Reuses the whole recognize-on-demand subtree and attaches a second START child to the same
	 * root that types text for recognitionType and switches to DONE. This START has no internet
	 * check and no DONE or RESUME children of its own.
	 */
	public static Command.CommandBuilder createTypeTextOnDemandCommand(CommandType currentCommand,
		 ContentType stepContentType, ContentType recognitionType, CommandType... lastProgramSpecificCommand) {

		final Command.CommandBuilder commandBuilder = createRecognizeOnDemandCommand(currentCommand, stepContentType, recognitionType, lastProgramSpecificCommand);

		Command.CommandBuilder startBuilder = new Command.CommandBuilder();
		startBuilder.setCommand(ProgramStep.START);
		startBuilder.addAction(ActionFactory.typeTextAction(recognitionType));
		startBuilder.addAction(ActionFactory
				.switchCommandAction(ProgramStep.DONE));
		commandBuilder.addCommand(startBuilder);


		return commandBuilder;
	}

}
