/*
 * Assembles the voice-help part of a lesson as a tree of command builders. Each command has a
 * type, a first action, further actions, and child commands that switch actions reach by type.
 * buildHelpLesson hangs four playback steps and a headset branch under a pause/resume flow.
 * buildHeadsetHelp uses a global click counter to send alternate presses to a resume branch or a
 * pause branch. Global flags span commands: the SERVICE flag added at the headset entry stays up
 * until MAIN removes it.
 */
package city.drill.app.media.watch.lesson.commands.help;

import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.u.counteraction.AdjustCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.u.condition.CounterValueReachedCondition;
import city.drill.app.k0.l.c.b.u.condition.SwitchCaseCounterValueCondition;
import city.drill.app.k0.l.c.b.y.flag.LearningFlag;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.condition.SwitchCaseConditionAction;
import city.drill.app.lesson.phrase.condition.NoPhraseToProcessCondition;
import city.drill.app.scenario.ServiceScope;
import city.drill.app.core.learning.engine.logic.help.HeadsetCounter;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpFlows;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.core.learning.engine.logic.help.action.TrackVoiceCommandActivationAction;
import city.drill.app.core.lesson.impl.player.session.factory.LessonSessionFactory;
import city.drill.app.actions.PromptId;
import city.drill.app.video.action.PlayVideoFragmentAction;

public class HelpLessons {

    /**
     * Builds one help step that marks the VOICE_HELP scope, plays the given content and then moves
     * on to nextCommand. The no-phrase check comes before the playback flag and the video, so that
     * with nothing to process the switch to nextCommand is issued before any playback is set up.
     * The switch at the end comes after playback.
     */
    public static Command.CommandBuilder buildVoiceHelpStep(CommandType start, ContentType contentPlay, CommandType nextCommand) {
        Command.CommandBuilder stepBuilder = new Command.CommandBuilder();
        stepBuilder.setType(start);
        stepBuilder.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        stepBuilder.addAction(ConditionAction.ofTrueAction(new NoPhraseToProcessCondition(), new SwitchCommandAction(nextCommand)));
        stepBuilder.addAction(new AddFlagsAction(DataLevel.GLOBAL, LearningFlag.FORCE_NONE_PLAYBACK_THRESHOLD));
        stepBuilder.addAction(new PlayVideoFragmentAction(contentPlay));
        stepBuilder.addAction(new SwitchCommandAction(nextCommand));
        return stepBuilder;
    }

    /**
     * The four steps pair original (FOREIGN) or translation (NATIVE) playback with ending in
     * DONE_RESUME or DONE_PAUSE. For example, HELP_TRANSLATION_PAUSE_ON_DONE plays NATIVE content
     * and then switches to DONE_PAUSE. The headset branch is given foreignContent.
     */
    public static Command.CommandBuilder buildHelpLesson(CommandType start, ContentType foreignContent, ContentType translationContent) {
        Command.CommandBuilder builder = VoiceHelpFlows.pauseResumeFlow(start);
        builder.addChild(buildVoiceHelpStep(VoiceHelpStep.HELP_ORIGINAL, ContentKind.FOREIGN, VoiceHelpStep.DONE_RESUME));
        builder.addChild(buildVoiceHelpStep(VoiceHelpStep.HELP_ORIGINAL_PAUSE_ON_DONE, ContentKind.FOREIGN, VoiceHelpStep.DONE_PAUSE));
        builder.addChild(buildVoiceHelpStep(VoiceHelpStep.HELP_TRANSLATION, ContentKind.NATIVE, VoiceHelpStep.DONE_RESUME));
        builder.addChild(buildVoiceHelpStep(VoiceHelpStep.HELP_TRANSLATION_PAUSE_ON_DONE, ContentKind.NATIVE, VoiceHelpStep.DONE_PAUSE));

        builder.addChild(buildHeadsetHelp(VoiceHelpStep.HELP_HEADSET_FOR_PAUSED_STATE, foreignContent));

        return builder;
    }

    public static Command.CommandBuilder buildHeadsetHelp(CommandType start, ContentType contentToPlay) {
        Command.CommandBuilder builder = new Command.CommandBuilder();
        builder.setType(start);
        // As in the book's headset help: the service flag holds off the next press until MAIN has counted this one.
        builder.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.SERVICE));
        builder.addAction(new SwitchCommandAction(LessonStep.START));

        Command.CommandBuilder commandStart = new Command.CommandBuilder();
        commandStart.setType(LessonStep.START);
        commandStart.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        commandStart.addAction(LessonSessionFactory.createGuarded(true, start));
        commandStart.addAction(new SwitchCommandAction(LessonStep.MAIN));
        builder.addChild(commandStart);

        Command.CommandBuilder commandMain = new Command.CommandBuilder(); // @formatter:off
        commandMain.setType(LessonStep.MAIN);
        // Wraps the counter before this press is counted: once it has reached 2 it is reset. With
        // a counter that steps up by one from reset, presses go 1, 2, 1, 2, so the switch below
        // sees only the values it maps.
        commandMain.addAction(ConditionAction.ofTrueAction(
                new CounterValueReachedCondition(2, DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER),
                new ResetCountersAction(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER)));

        commandMain.addAction(AdjustCountersAction.create(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER));
        commandMain.addAction(new RemoveFlagsAction(DataLevel.GLOBAL, ServiceScope.SERVICE));

        // Routes by the counted value: 1 goes to HELP_RESUME and 2 goes to HELP_PAUSE. So the
        // first press after a reset resumes and the second press pauses.
        SwitchCaseConditionAction.Builder buildMainOrHelp = SwitchCaseConditionAction.builder(
                new SwitchCaseCounterValueCondition(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER)
        );
        buildMainOrHelp.putValueAction(1, new SwitchCommandAction(VoiceHelpStep.HELP_RESUME));
        buildMainOrHelp.putValueAction(2, new SwitchCommandAction(VoiceHelpStep.HELP_PAUSE));
        commandMain.addAction(buildMainOrHelp.build());

        builder.addChild(commandMain);

        // The resume branch is built from the COMMENT_RESUME prompt and targets VOICE_HELP and
        // HELP_RESUME.
        builder.addChild(VoiceHelpFlows.switchFlow(VoiceHelpStep.HELP_RESUME, PromptId.COMMENT_RESUME, VoiceHelpStep.VOICE_HELP,
                VoiceHelpStep.HELP_RESUME));

        Command.CommandBuilder pauseFlow = VoiceHelpFlows.headsetCommandFlow(VoiceHelpStep.HELP_PAUSE, PromptId.PAUSE);

        Command.CommandBuilder commandDone = new Command.CommandBuilder();
        commandDone.setType(LessonStep.DONE);
        // Records the pause activation as a SWITCH and then leaves for DONE_PAUSE under
        // VOICE_HELP. Both happen inside one CombinedNoInterruptAction, so the tracking and the
        // switch are grouped together.
        commandDone.addAction(new CombinedNoInterruptAction(
                new TrackVoiceCommandActivationAction(VoiceCommandEvent.ActivationType.SWITCH, VoiceHelpStep.HELP_PAUSE),
                new SwitchCommandAction(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.DONE_PAUSE)
        ));
        pauseFlow.addChild(commandDone);

        builder.addChild(pauseFlow);

        return builder;
    }
}
