/*
 * Static helpers that build Command.CommandBuilder trees for voice help, headset help and
 * learning-program steps. Each helper creates a builder, sets a type where needed and appends
 * actions in the order they should run. pauseResumeFlow nests children made by voiceHelpStep
 * alongside its own pause, resume, headset fallback and done steps. The steps share state only
 * through global-level flags such as ServiceScope.VOICE_HELP and the global HEADSET_CLICK_COUNTER,
 * which they add, test, remove and reset. switchFlow extends headsetCommandFlow with the DONE
 * child that headsetCommandFlow switches to.
 */
package city.drill.app.core.learning.engine.logic.help;

import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.action.model.lesson.flow.command.conditions.LastStackCommandHasCommandInHierarchyCondition;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.counter.LearningCounterType;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.SetCountersValueAction;
import city.drill.app.k0.l.c.b.u.condition.CounterValueReachedCondition;
import city.drill.app.k0.l.c.b.w.delay.DelayAction;
import city.drill.app.k0.l.c.b.y.flag.LearningFlag;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.condition.HasOneOfFlagsCondition;
import city.drill.app.core.learning.engine.logic.help.action.TrackVoiceCommandActivationAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.lesson.playback.action.PlayMessageAction;
import city.drill.app.action.command.PauseAction;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.scenario.ServiceScope;
import city.drill.app.scenario.ServiceState;
import city.drill.app.core.lesson.impl.player.session.factory.LessonSessionFactory;
import city.drill.app.actions.MessageType;

public class VoiceHelpFlows {

    /**
     * The same commandTypes array goes to both the tracking action and the switch, so the recorded
     * activation always names the commands actually switched to, and both are wrapped in one
     * CombinedNoInterruptAction.
     */
    public static Action activationAction(VoiceCommandEvent.ActivationType activationType, CommandType... commandTypes) {
        return new CombinedNoInterruptAction(new TrackVoiceCommandActivationAction(activationType, commandTypes),
                new SwitchCommandAction(commandTypes));
    }

    /**
     * Builds an untyped root that first sets the VOICE_HELP and PAUSE_MODE flags, then
     * conditionally flags a restart, then stores initialStep and finally adds a guarded step
     * activation limited to the basic modes.
     */
    public static Command.CommandBuilder learningProgramStep(int initialStep) {
        Command.CommandBuilder root = new Command.CommandBuilder();
        root.setAction(new AddFlagsAction(DataLevel.GLOBAL,
                ServiceScope.VOICE_HELP,
                ServiceScope.PAUSE_MODE));
        // The check runs before the counter is overwritten, so it sees the previous value: with
        // initialStep 2 the condition is tested against 3, and only afterwards is the counter set
        // to 2.
        root.addAction(ConditionAction.ofTrueAction(
                new CounterValueReachedCondition(initialStep + 1, DataLevel.GLOBAL, LearningCounterType.LEARNING_PROGRAM_STEP),
                new AddFlagsAction(DataLevel.GLOBAL, LearningFlag.RESTART_LEARNING_PROGRAM_FOR_STEP_ACTIVATION)));
        // Must stay after the condition above; moving it earlier would make the condition test the
        // value just written instead of the earlier step.
        root.addAction(new SetCountersValueAction(initialStep, DataLevel.GLOBAL, LearningCounterType.LEARNING_PROGRAM_STEP));
        root.addAction(
                LessonSessionFactory.createGuardedWithModes(true, LessonSessionFactory.basicModes,
                        LessonStep.STEP_ACTIVATION));
        return root;
    }

    /**
     * Root of type head with seven children: next and previous item loops, manual pause, resume,
     * the headset fallback, and the two done steps that clear the help flags.
     */
    public static Command.CommandBuilder pauseResumeFlow(CommandType head) {
        Command.CommandBuilder root = new Command.CommandBuilder();
        root.setType(head);
        // Each navigation child sets VOICE_HELP and loops back to a step of its own type.
        root.addChildBuilder(voiceHelpStep(true, LessonStep.NEXT_ITEM, LessonStep.NEXT_ITEM));
        root.addChildBuilder(voiceHelpStep(true, LessonStep.PREVIOUS_ITEM, LessonStep.PREVIOUS_ITEM));
        Command.CommandBuilder pause = new Command.CommandBuilder();
        pause.setType(VoiceHelpStep.HELP_PAUSE);
        pause.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        // Pause and resume differ only in the second switch target, PAUSE_MANUAL versus RESUME,
        // after SERVICE.
        pause.addAction(new SwitchCommandAction(ServiceState.SERVICE, ServiceState.PAUSE_MANUAL));
        root.addChildBuilder(pause);
        Command.CommandBuilder resume = new Command.CommandBuilder();
        resume.setType(VoiceHelpStep.HELP_RESUME);
        resume.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        resume.addAction(new SwitchCommandAction(ServiceState.SERVICE, ServiceState.RESUME));
        root.addChildBuilder(resume);
        Command.CommandBuilder headsetActionFallbackChild = new Command.CommandBuilder();
        headsetActionFallbackChild.setType(VoiceHelpStep.HELP_HEADSET_FOR_RESUMED_STATE);
        // Three-way choice: with VOICE_HELP set it switches to HELP_HEADSET_FOR_PAUSED_STATE;
        // otherwise, if the last stacked command has HELP_HEADSET_FOR_RESUMED_STATE in its
        // hierarchy, a default looping session for that step is created; otherwise the click
        // counter is reset and control goes to DONE_PAUSE.
        headsetActionFallbackChild.addAction(ConditionAction.of(
                new HasOneOfFlagsCondition(DataLevel.GLOBAL, ServiceScope.VOICE_HELP),
                new SwitchCommandAction(VoiceHelpStep.HELP_HEADSET_FOR_PAUSED_STATE),
                ConditionAction.of(
                        new LastStackCommandHasCommandInHierarchyCondition(VoiceHelpStep.HELP_HEADSET_FOR_RESUMED_STATE),
                        LessonSessionFactory
                                .createDefault(true, VoiceHelpStep.HELP_HEADSET_FOR_RESUMED_STATE),
                        new CombinedNoInterruptAction(new ResetCountersAction(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER),
                                new SwitchCommandAction(VoiceHelpStep.DONE_PAUSE)
                        )
                )
        ));
        root.addChildBuilder(headsetActionFallbackChild);
        Command.CommandBuilder done = new Command.CommandBuilder();
        done.setType(VoiceHelpStep.DONE_PAUSE);
        // Removes both help flags, pops the stack and then pauses with VOICE_HELP_DONE.
        done.addAction(
                new CombinedNoInterruptAction(
                        new RemoveFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP, ServiceScope.SERVICE),
                        new PopCommandActionFromStackAction(),
                        new PauseAction(VoiceHelpDoneEvent.VOICE_HELP_DONE, false)
                )
        );
        root.addChildBuilder(done);
        Command.CommandBuilder done2 = new Command.CommandBuilder();
        done2.setType(VoiceHelpStep.DONE_RESUME);
        // Same cleanup as DONE_PAUSE but without the pause, and it pops through
        // PopCommandActionFromStackAction.create() instead of the constructor.
        done2.addAction(
                new CombinedNoInterruptAction(
                        new RemoveFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP, ServiceScope.SERVICE),
                        PopCommandActionFromStackAction.create()
                )
        );
        root.addChildBuilder(done2);
        return root;
    }

    /**
     * Plays the help message, waits on the HEADSET_VOICE_COMMAND_SWITCH delay, resets the click
     * counter and switches to LessonStep.DONE; this builder adds no DONE child itself, and
     * switchFlow is where one is added.
     */
    public static Command.CommandBuilder headsetCommandFlow(CommandType type, MessageType helpMessage) {
        Command.CommandBuilder headset = new Command.CommandBuilder();
        headset.setType(type);
        headset.addAction(new PlayMessageAction(helpMessage));
        headset.addAction(new DelayAction(HeadsetCommand.HEADSET_VOICE_COMMAND_SWITCH));
        headset.addAction(new ResetCountersAction(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER));
        headset.addAction(new SwitchCommandAction(LessonStep.DONE));
        return headset;
    }

    /**
     * Adds the DONE child that the headset flow switches to, and that child records a SWITCH
     * activation and switches to commandTypes.
     */
    public static Command.CommandBuilder switchFlow(CommandType type, MessageType helpMessage, CommandType... commandTypes) {
        Command.CommandBuilder flow = headsetCommandFlow(type, helpMessage);

        Command.CommandBuilder done = new Command.CommandBuilder();
        done.setType(LessonStep.DONE);
        done.addAction(activationAction(VoiceCommandEvent.ActivationType.SWITCH, commandTypes));

        flow.addChildBuilder(done);
        return flow;
    }

    /**
     * Sets the VOICE_HELP flag, then hands control to a guarded default session for nextType,
     * looping when loop is true.
     */
    public static Command.CommandBuilder voiceHelpStep(boolean loop, CommandType type, CommandType nextType) {
        Command.CommandBuilder b = new Command.CommandBuilder();
        b.setType(type);
        b.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        b.addAction(LessonSessionFactory.createGuardedDefault(loop, nextType));
        return b;
    }
}
