/*
 * Builds command trees for lesson flows. Each factory returns a CommandBuilder whose own actions
 * switch to a first step, with child builders keyed by LessonStep or ServiceState types that hold
 * the actions for that step. createDefaultFlow walks phrases one at a time. createCustomFlow wraps
 * an activity with START, RESUME and DONE steps. createLearningProgramFlow turns a
 * LearningProgram's scenario items into the actions of a single MAIN step. The factories share no
 * state, but the flags and counters they set live at DataLevel.GLOBAL, so steps built by different
 * factories can interact through values such as MANUAL_STEP_ACTIVATION and LEARNING_PROGRAM_STEP.
 */
package city.drill.app.learning.flow;

import city.drill.app.engine.lesson.episode.flow.base.view.condition.ActiveLearningProgramIsEmptyCondition;
import city.drill.app.core.lesson.impl.player.session.timing.condition.LessonTimeoutCondition;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedAsyncAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.action.command.ClearCommandActionStackAction;
import city.drill.app.action.command.PauseAction;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.action.command.PushCommandActionToStackAction;
import city.drill.app.action.command.StepForwardAction;
import city.drill.app.k0.l.c.b.counter.LearningCounterType;
import city.drill.app.k0.l.c.b.u.counteraction.SetCountersValueAction;
import city.drill.app.k0.l.c.b.u.condition.CounterValueEqualsCondition;
import city.drill.app.k0.l.c.b.y.flag.LearningFlag;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.condition.HasOneOfFlagsCondition;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.lesson.phrase.action.SwitchToLastReachedPhraseAction;
import city.drill.app.lesson.phrase.action.SwitchToNextSequentialPhraseAction;
import city.drill.app.lesson.phrase.action.SwitchToPreviousSequentialPhraseAction;
import city.drill.app.lesson.phrase.condition.CurrentPhraseOutOfBoundsCondition;
import city.drill.app.lesson.phrase.condition.NoPhraseToProcessCondition;
import city.drill.app.k0.l.c.b.x.learning.SetActiveLearningProgramAction;
import city.drill.app.scenario.ProgramPauseType;
import city.drill.app.scenario.ServiceScope;
import city.drill.app.scenario.ServiceState;

/**
 * Holds only static factories; each call builds new builders, so repeated calls never share a
 * tree.
 */
public class LearningProgramFlows {

	/**
	 * Builds the phrase-by-phrase flow. START moves to the last reached phrase and then NEXT_ITEM
	 * when NoPhraseToProcessCondition holds; otherwise it goes straight to
	 * PREPARE_AND_PROCESS_ITEM. NEXT_ITEM and PREVIOUS_ITEM move one phrase and then go to
	 * PREPARE_AND_PROCESS_ITEM, which adds FORCE_NONE_PLAYBACK_THRESHOLD before falling through to
	 * the _DEFAULT_THRESHOLD variant. NEXT_ITEM_DEFAULT_THRESHOLD goes to that variant directly
	 * and never sets the flag. Before PROCESS_ITEM, the phrase bounds and the lesson timeout are
	 * checked. If either check hits, the step switches to itself, steps forward and pushes to the
	 * command stack, in that order, before switching to the matching service state.
	 */
	public static CommandBuilder createDefaultFlow() {
		return new CommandBuilder()
				.addAction(new SwitchCommandAction(LessonStep.START))
				.addChild(new CommandBuilder().setType(LessonStep.START)
						.addAction(ConditionAction.of(new NoPhraseToProcessCondition(),
								new CombinedNoInterruptAction(
										new SwitchToLastReachedPhraseAction(),
										new SwitchCommandAction(LessonStep.NEXT_ITEM)
								), new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM)
						)))
				.addChild(new CommandBuilder().setType(LessonStep.NEXT_ITEM)
						.addAction(new CombinedNoInterruptAction(
								new SwitchToNextSequentialPhraseAction(),
								new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM))))
				.addChild(new CommandBuilder().setType(LessonStep.NEXT_ITEM_DEFAULT_THRESHOLD)
						.addAction(new CombinedNoInterruptAction(
								new SwitchToNextSequentialPhraseAction(),
								new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM_DEFAULT_THRESHOLD))))
				.addChild(new CommandBuilder().setType(LessonStep.PREVIOUS_ITEM)
						.addAction(new CombinedNoInterruptAction(
								new SwitchToPreviousSequentialPhraseAction(),
								new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM))))
				.addChild(new CommandBuilder()
						.setType(LessonStep.PREPARE_AND_PROCESS_ITEM)
						.addAction(new AddFlagsAction(DataLevel.GLOBAL, LearningFlag.FORCE_NONE_PLAYBACK_THRESHOLD))
						.addAction(new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM_DEFAULT_THRESHOLD)))
				.addChild(new CommandBuilder()
						.setType(LessonStep.PREPARE_AND_PROCESS_ITEM_DEFAULT_THRESHOLD)
						.addAction(ConditionAction.ofTrueAction(new CurrentPhraseOutOfBoundsCondition(),
								new CombinedNoInterruptAction(
										new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM_DEFAULT_THRESHOLD),
										new StepForwardAction(),
										new PushCommandActionToStackAction(),
										new SwitchCommandAction(ServiceState.SERVICE, ServiceState.CONTENT_OUT_OF_BOUNDS))))
						.addAction(ConditionAction.ofTrueAction(new LessonTimeoutCondition(),
								new CombinedNoInterruptAction(
										new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM_DEFAULT_THRESHOLD),
										new StepForwardAction(),
										new PushCommandActionToStackAction(),
										new SwitchCommandAction(ServiceState.SERVICE, ServiceState.LESSON_TIMEOUT))))
						.addAction(new SwitchCommandAction(LessonStep.PROCESS_ITEM)))
				;
	}

	/**
	 * Gives the firstActivity command a START step that only routes to MAIN; no MAIN child is
	 * built here. RESUME adds SKIP_DELAY. It then restarts MAIN with FORCE_NONE_PLAYBACK_THRESHOLD
	 * when no learning program is active, and otherwise pops the command stack. DONE switches to
	 * nextActivities as given; when none are passed, the varargs array is empty.
	 */
	public static CommandBuilder createCustomFlow(CommandType firstActivity, CommandType... nextActivities) {
		return new CommandBuilder()
				.setType(firstActivity)
				.addAction(new SwitchCommandAction(LessonStep.START))
				.addChild(new CommandBuilder().setType(LessonStep.START)
						.addAction(new SwitchCommandAction(LessonStep.MAIN))
				)

				.addChild(new CommandBuilder().setType(ServiceState.RESUME)
						.addAction(new AddFlagsAction(DataLevel.GLOBAL, LearningFlag.SKIP_DELAY))
						.addAction(ConditionAction.of(new ActiveLearningProgramIsEmptyCondition(),
								new CombinedNoInterruptAction(new AddFlagsAction(DataLevel.GLOBAL, LearningFlag.FORCE_NONE_PLAYBACK_THRESHOLD),
										new SwitchCommandAction(LessonStep.MAIN)),
								PopCommandActionFromStackAction.create())))

				.addChild(new CommandBuilder().setType(LessonStep.DONE)
						.addAction(new SwitchCommandAction(nextActivities)))
				;
	}

	/**
	 * The MAIN step first sets the program active, then adds one action per enabled or persistent
	 * scenario item in list order, and finally switches to DONE.
	 */
	public static CommandBuilder createLearningProgramFlow(LearningProgram learningProgram) {
		CommandBuilder mainActivity = new CommandBuilder()
				.setType(LessonStep.MAIN)
				.addAction(new SetActiveLearningProgramAction(learningProgram));

		// 1-based number for manually activatable items only; it is written to the
		// LEARNING_PROGRAM_STEP counter and compared with it. For example, items A (manual), B
		// (not manual) and C (manual) get 1, none and 2.
		int index = 1;
		for (ScenarioItem lesson : learningProgram.learningProgramScenarioItems) {
			// Items that are neither enabled nor persistent add no action and take no number.
			if (lesson.enabled || lesson.persistentStep) {
				// Manually activatable items get a guarded bundle; all other items add their own
				// action with no guard.
				if (lesson.manualActivationAllowed) {
					// Bundles the item's action with clearing MANUAL_STEP_ACTIVATION, setting
					// LEARNING_PROGRAM_STEP to this item's number, and an AUTO pause when a
					// PAUSE_MODE flag is set.
					CombinedAsyncAction action = new CombinedAsyncAction(new RemoveFlagsAction(DataLevel.GLOBAL, LearningFlag.MANUAL_STEP_ACTIVATION),
							new SetCountersValueAction(index, DataLevel.GLOBAL, LearningCounterType.LEARNING_PROGRAM_STEP),
							lesson.createAction(learningProgram, mainActivity),
							ConditionAction.ofTrueAction(new HasOneOfFlagsCondition(DataLevel.GLOBAL, ServiceScope.PAUSE_MODE), new PauseAction(ProgramPauseType.AUTO, true)));
					// An enabled item runs when MANUAL_STEP_ACTIVATION is absent or when the
					// counter equals its number. A persistent but disabled item runs only when the
					// flag is set and the counter matches. For example, with the flag set and
					// counter 2, only item 2 fires; with the flag clear, every enabled item fires
					// and the disabled ones are skipped.
					mainActivity.addAction((lesson.enabled
							? ConditionAction.ofTrueAction(Condition.not(new HasOneOfFlagsCondition(DataLevel.GLOBAL, LearningFlag.MANUAL_STEP_ACTIVATION)).or(new CounterValueEqualsCondition(index, DataLevel.GLOBAL, LearningCounterType.LEARNING_PROGRAM_STEP)), action)
							: ConditionAction.ofTrueAction(new HasOneOfFlagsCondition(DataLevel.GLOBAL, LearningFlag.MANUAL_STEP_ACTIVATION)
							.and(new CounterValueEqualsCondition(index, DataLevel.GLOBAL, LearningCounterType.LEARNING_PROGRAM_STEP)), action))
					);
					index++;
				} else {
					mainActivity.addAction(lesson.createAction(learningProgram, mainActivity));
				}
			}
		}

		// Added after every item's action, so the switch to DONE is the last action of MAIN.
		mainActivity.addAction(new SwitchCommandAction(LessonStep.DONE));

		// The root only routes to MAIN. STEP_ACTIVATION sets MANUAL_STEP_ACTIVATION and
		// FORCE_NONE_PLAYBACK_THRESHOLD. When RESTART_LEARNING_PROGRAM_FOR_STEP_ACTIVATION is set
		// or no program is active, it clears that flag and the command stack and reruns MAIN;
		// otherwise it pops the stack.
		CommandBuilder rootActivity = new CommandBuilder()
				.addAction(new SwitchCommandAction(LessonStep.MAIN))
				.addChild(mainActivity)

				.addChild(new CommandBuilder().setType(LessonStep.STEP_ACTIVATION)
						.addAction(new CombinedNoInterruptAction(new AddFlagsAction(DataLevel.GLOBAL, LearningFlag.MANUAL_STEP_ACTIVATION, LearningFlag.FORCE_NONE_PLAYBACK_THRESHOLD),
								ConditionAction.of(new HasOneOfFlagsCondition(DataLevel.GLOBAL, LearningFlag.RESTART_LEARNING_PROGRAM_FOR_STEP_ACTIVATION).or(new ActiveLearningProgramIsEmptyCondition()),
										new CombinedNoInterruptAction(new RemoveFlagsAction(DataLevel.GLOBAL, LearningFlag.RESTART_LEARNING_PROGRAM_FOR_STEP_ACTIVATION),
												new ClearCommandActionStackAction(),
												new SwitchCommandAction(LessonStep.MAIN)),
										PopCommandActionFromStackAction.create()))))
				;

		return rootActivity;
	}
}
