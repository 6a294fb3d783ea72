/*
 * Builds command trees for service flows of the lesson engine: a voice-help command, a service
 * root with four child commands, and a command that restarts item processing. Each builder gets a
 * command type and then an ordered chain of actions, most of which start by raising a global flag
 * from ServiceScope. The pause-like commands end with a CombinedNoInterruptAction that removes
 * flags, pops the command from the stack and pauses with a ProgramPauseType. RESUME instead
 * branches on the command stack, and the restart command clears the stack. Callers receive
 * builders, not built commands.
 */
package city.drill.app.scenario;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.action.model.lesson.flow.command.conditions.LastStackCommandHasCommandInHierarchyCondition;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.action.core.PauseType;
import city.drill.app.lesson.phrase.action.SwitchToLearningUnitTimeAction;
import city.drill.app.lesson.playback.action.PlayMessageAction;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.k0.l.c.b.x.screen.IsScreenActiveCondition;
import city.drill.app.action.command.ClearCommandActionStackAction;
import city.drill.app.action.command.PauseAction;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.core.lesson.impl.player.session.factory.LessonSessionFactory;
import city.drill.app.engine.lesson.episode.flow.base.view.action.SetViewTextAction;

import static city.drill.app.core.learning.engine.logic.help.HeadsetCounter.HEADSET_CLICK_COUNTER;
import static city.drill.app.scenario.ServiceScope.PAUSE_MODE;
import static city.drill.app.scenario.ServiceScope.SERVICE;
import static city.drill.app.scenario.ServiceScope.VOICE_HELP;
import static city.drill.app.scenario.ServiceState.CONTENT_OUT_OF_BOUNDS;
import static city.drill.app.scenario.ServiceState.LESSON_TIMEOUT;
import static city.drill.app.scenario.ServiceState.PAUSE_MANUAL;
import static city.drill.app.scenario.ServiceState.RESUME;
import static city.drill.app.core.lesson.impl.player.session.factory.LessonSessionFactory.defaultModes;
import static city.drill.app.actions.PromptId.PAUSE;

public class ScenarioFactory {

    /**
     * Chain: raise VOICE_HELP, reset HEADSET_CLICK_COUNTER, then remove VOICE_HELP, pop this
     * command and pause with the caller's newPauseType.
     */
    public static Command.CommandBuilder voiceHelpScenario(CommandType commandType, PauseType newPauseType) {
        Command.CommandBuilder commandBuilder = new Command.CommandBuilder();
        commandBuilder.setType(commandType);
        commandBuilder.setAction(new AddFlagsAction(DataLevel.GLOBAL, VOICE_HELP));
        commandBuilder.addAction(new ResetCountersAction(DataLevel.GLOBAL, HEADSET_CLICK_COUNTER));
        // The closing three actions are grouped in one CombinedNoInterruptAction in this order:
        // flag removal, stack pop, then the pause.
        commandBuilder.addAction(new CombinedNoInterruptAction(
                new RemoveFlagsAction(DataLevel.GLOBAL, VOICE_HELP),
                new PopCommandActionFromStackAction(),
                new PauseAction(newPauseType, false)
        ));
        return commandBuilder;
    }

    /**
     * Root of the given type with four children: CONTENT_OUT_OF_BOUNDS, LESSON_TIMEOUT,
     * PAUSE_MANUAL and RESUME, each of which raises SERVICE first.
     */
    public static Command.CommandBuilder serviceScenario(CommandType root) {
        Command.CommandBuilder rootCommandBuilder = new Command.CommandBuilder();
        rootCommandBuilder.setType(root);
        Command.CommandBuilder contentOutOfBoundsCommand = new Command.CommandBuilder();
        contentOutOfBoundsCommand.setType(CONTENT_OUT_OF_BOUNDS);
        contentOutOfBoundsCommand.setAction(new AddFlagsAction(DataLevel.GLOBAL, SERVICE));
        // Both view positions, TOP and BOTTOM, are set to ContentKind.NONE before the pause; the
        // lesson timeout command repeats this pair.
        contentOutOfBoundsCommand.addAction(new SetViewTextAction(ContentKind.NONE, ActiveLearningPosition.TOP));
        contentOutOfBoundsCommand.addAction(new SetViewTextAction(ContentKind.NONE, ActiveLearningPosition.BOTTOM));
        // Removes VOICE_HELP along with SERVICE, so a flag raised by voiceHelpScenario or
        // prepareAndProcessScenario is also gone once this pause starts.
        contentOutOfBoundsCommand.addAction(new CombinedNoInterruptAction(
                new RemoveFlagsAction(DataLevel.GLOBAL, SERVICE, VOICE_HELP),
                new PopCommandActionFromStackAction(),
                new PauseAction(ProgramPauseType.CONTENT_OUT_OF_BOUNDS, false)
        ));
        rootCommandBuilder.addChild(contentOutOfBoundsCommand);

        // Same shape as the out-of-bounds command; only the command type and the ProgramPauseType
        // passed to PauseAction differ.
        Command.CommandBuilder lessonTimeoutCommand = new Command.CommandBuilder();
        lessonTimeoutCommand.setType(LESSON_TIMEOUT);
        lessonTimeoutCommand.setAction(new AddFlagsAction(DataLevel.GLOBAL, SERVICE));
        lessonTimeoutCommand.addAction(new SetViewTextAction(ContentKind.NONE, ActiveLearningPosition.TOP));
        lessonTimeoutCommand.addAction(new SetViewTextAction(ContentKind.NONE, ActiveLearningPosition.BOTTOM));
        lessonTimeoutCommand.addAction(new CombinedNoInterruptAction(
                new RemoveFlagsAction(DataLevel.GLOBAL, SERVICE, VOICE_HELP),
                new PopCommandActionFromStackAction(),
                new PauseAction(ProgramPauseType.LESSON_TIMEOUT, false)
        ));
        rootCommandBuilder.addChild(lessonTimeoutCommand);

        // Manual pause runs extra steps before its closing action: a guarded session action for
        // PAUSE_MANUAL, a PAUSE message tied to the screen check, a headset counter reset and the
        // PAUSE_MODE flag.
        Command.CommandBuilder pauseManualCommand = new Command.CommandBuilder();
        pauseManualCommand.setType(PAUSE_MANUAL);
        pauseManualCommand.setAction(new AddFlagsAction(DataLevel.GLOBAL, SERVICE));
        pauseManualCommand.addAction(LessonSessionFactory.createGuarded(true, PAUSE_MANUAL));
        // ConditionAction.ofFalseAction pairs IsScreenActiveCondition with the PAUSE message as
        // its false branch.
        pauseManualCommand.addAction(ConditionAction.ofFalseAction(new IsScreenActiveCondition(), new PlayMessageAction(PAUSE)));
        pauseManualCommand.addAction(new ResetCountersAction(DataLevel.GLOBAL, HEADSET_CLICK_COUNTER));
        // The closing step removes only SERVICE and VOICE_HELP, so PAUSE_MODE raised here is not
        // removed by this command.
        pauseManualCommand.addAction(new AddFlagsAction(DataLevel.GLOBAL, PAUSE_MODE));
        pauseManualCommand.addAction(new CombinedNoInterruptAction(
                new RemoveFlagsAction(DataLevel.GLOBAL, SERVICE, VOICE_HELP),
                new PopCommandActionFromStackAction(),
                new PauseAction(ProgramPauseType.PAUSE_MANUAL, false)
        ));
        rootCommandBuilder.addChild(pauseManualCommand);

        Command.CommandBuilder resumeCommandBuilder = new Command.CommandBuilder();
        resumeCommandBuilder.setType(RESUME);
        resumeCommandBuilder.setAction(new AddFlagsAction(DataLevel.GLOBAL, SERVICE));
        // ConditionAction.of pairs the RESUME hierarchy check on the last stacked command with two
        // branches: the default session action for RESUME, and a combined step that removes the
        // defaultModes flags and pops the command.
        resumeCommandBuilder.addAction(
                ConditionAction.of(
                        new LastStackCommandHasCommandInHierarchyCondition(RESUME),
                        LessonSessionFactory.createDefault(true, RESUME),
                        new CombinedNoInterruptAction(
                                new RemoveFlagsAction(DataLevel.GLOBAL, defaultModes),
                                PopCommandActionFromStackAction.create()
                        )
                ));

        rootCommandBuilder.addChild(resumeCommandBuilder);
        return rootCommandBuilder;
    }

    /**
     * Restarts item processing from startTime: raise VOICE_HELP, then in one combined step switch
     * learning-unit time to startTime, empty the command action stack, switch to
     * PREPARE_AND_PROCESS_ITEM and remove the defaultModes flags.
     */
    public static Command.CommandBuilder prepareAndProcessScenario(CommandType commandType, long startTime) {
        Command.CommandBuilder builder = new Command.CommandBuilder();
        builder.setType(commandType);
        builder.setAction(new AddFlagsAction(DataLevel.GLOBAL, VOICE_HELP));
        // Here the whole stack is cleared before the switch, rather than a single command being
        // popped as in the other scenarios.
        builder.addAction(new CombinedNoInterruptAction(
                new SwitchToLearningUnitTimeAction(startTime),
                new ClearCommandActionStackAction(),
                new SwitchCommandAction(LessonStep.PREPARE_AND_PROCESS_ITEM),
                new RemoveFlagsAction(DataLevel.GLOBAL, defaultModes)));
        return builder;
    }
}
