/*
 * Builds the command trees for voice help. buildHelp starts from the pause/resume flow and hangs
 * several commands under it: the content helps made by contentHelp, the training, word, know and
 * learn commands, a headset know flow, and the click cycle made by headsetHelp. playPhraseHelp
 * stands apart from that tree. Each command sets flags at the global level as its own action, then
 * runs its added actions, and mostly ends by switching to DONE_PAUSE or DONE_RESUME. In the
 * headset cycle a global click counter is reset, adjusted and then read, and its value picks the
 * next step.
 */
package city.drill.app.help;

import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.u.condition.CounterValueReachedCondition;
import city.drill.app.k0.l.c.b.u.condition.SwitchCaseCounterValueCondition;
import city.drill.app.k0.l.c.b.u.counteraction.AdjustCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.y.flag.FlagType;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.condition.SwitchCaseConditionAction;
import city.drill.app.lesson.phrase.condition.NoPhraseToProcessCondition;
import city.drill.app.lesson.playback.action.PlayFragmentAction;
import city.drill.app.lesson.playback.action.PlayWordFragmentAction;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.k0.l.c.b.x.screen.IsScreenActiveCondition;
import city.drill.app.scenario.ServiceScope;
import city.drill.app.core.learning.engine.logic.help.HeadsetCounter;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpFlows;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.core.learning.engine.logic.help.action.ActivateWordTranslation;
import city.drill.app.core.learning.engine.logic.help.action.TrackVoiceCommandActivationAction;
import city.drill.app.engine.lesson.episode.flow.base.view.action.SetViewTextAction;
import city.drill.app.core.lesson.impl.player.session.factory.LessonSessionFactory;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.learning.words.core.flag.SessionFlag;
import city.drill.app.flow.FlowFactory;
import city.drill.app.flow.PipelineFactory;
import city.drill.app.flow.TrainingMode;
import city.drill.app.feature.reader.words.flow.learned.actions.ClearLearnedWordsAction;
import city.drill.app.feature.reader.words.flow.learned.actions.SelectAndSaveLearnedWordsAction;

/**
 * Assembles the voice-help command trees: on-demand content help, training, word, know and learn
 * helps, and the headset click cycle.
 */
public class HelpBuilder {
    /**
     * Builds a pipeline for the item's two contents at the given position, then plays both as word
     * fragments, first content first. HAS_PLAYED_WORDS is added only after both fragments. The
     * final switch names VOICE_HELP and then DONE_PAUSE.
     */
    public static Command.CommandBuilder playPhraseHelp(CommandType type, DisplayItem item, ContentType firstContent,
            ContentType secondContent, ActiveLearningPosition position) {
        Command.CommandBuilder builder = new Command.CommandBuilder();
        builder.setType(type);
        // The VOICE_HELP flag is the command's own set action, and every later call appends after
        // it.
        builder.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        builder.addAction(PipelineFactory.createPipeline(item, firstContent, secondContent, position));
        builder.addAction(new PlayWordFragmentAction<>(item, firstContent));
        builder.addAction(new PlayWordFragmentAction<>(item, secondContent));
        builder.addAction(new AddFlagsAction(DataLevel.GLOBAL, SessionFlag.HAS_PLAYED_WORDS));
        builder.addAction(new SwitchCommandAction(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.DONE_PAUSE));
        return builder;
    }

    /**
     * Shows one content's text at the position, plays it and switches to next. The guard added
     * before the text switches to next when there is no phrase to process, so both paths name the
     * same next step.
     */
    public static Command.CommandBuilder contentHelp(CommandType type, ContentType contentType,
            ActiveLearningPosition position, CommandType next) {
        Command.CommandBuilder builder = new Command.CommandBuilder();
        builder.setType(type);
        builder.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        builder.addAction(ConditionAction.when(new NoPhraseToProcessCondition(), new SwitchCommandAction(next)));
        builder.addAction(new SetViewTextAction(contentType, position));
        builder.addAction(new PlayFragmentAction(contentType));
        builder.addAction(new SwitchCommandAction(next));
        return builder;
    }

    /**
     * Both topContent and bottomContent go on to the headset know flow, but here only topContent
     * chooses positions and steps.
     */
    public static Command.CommandBuilder buildHelp(CommandType type, ContentType topContent, ContentType bottomContent) {
        Command.CommandBuilder root = VoiceHelpFlows.pauseResumeFlow(type);
        // The foreign text is shown at the top when it is the top content, otherwise at the bottom
        VoiceHelpStep originalStep = VoiceHelpStep.HELP_ORIGINAL;
        ContentKind foreign = ContentKind.FOREIGN;
        root.addChild(contentHelp(originalStep, foreign,
                topContent == foreign ? ActiveLearningPosition.TOP : ActiveLearningPosition.BOTTOM,
                VoiceHelpStep.DONE_RESUME));
        // Same help as above but ends in DONE_PAUSE instead of DONE_RESUME, so the lesson stays
        // paused after the original is played.
        VoiceHelpStep originalPauseStep = VoiceHelpStep.HELP_ORIGINAL_PAUSE_ON_DONE;
        ContentKind foreignForPause = ContentKind.FOREIGN;
        root.addChild(contentHelp(originalPauseStep, foreignForPause,
                topContent == foreignForPause ? ActiveLearningPosition.TOP : ActiveLearningPosition.BOTTOM,
                VoiceHelpStep.DONE_PAUSE));
        // The translation takes the slot opposite the original. With topContent FOREIGN, the
        // original is TOP and the translation BOTTOM; with any other top content, the original is
        // BOTTOM and the translation TOP.
        root.addChild(contentHelp(VoiceHelpStep.HELP_TRANSLATION, ContentKind.NATIVE,
                topContent == ContentKind.FOREIGN ? ActiveLearningPosition.BOTTOM
                : ActiveLearningPosition.TOP, VoiceHelpStep.DONE_RESUME));
        root.addChild(contentHelp(VoiceHelpStep.HELP_TRANSLATION_PAUSE_ON_DONE, ContentKind.NATIVE,
                topContent == ContentKind.FOREIGN ? ActiveLearningPosition.BOTTOM
                : ActiveLearningPosition.TOP, VoiceHelpStep.DONE_PAUSE));
        // Training adds FORCE_TRAINING along with VOICE_HELP before starting a default session in
        // TRAINING mode, and has no closing switch of its own.
        Command.CommandBuilder training = new Command.CommandBuilder();
        training.setType(HelpKey.HELP_TRAINING);
        training.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP,
                SessionFlag.FORCE_TRAINING));
        training.addAction(LessonSessionFactory.createDefault(false, TrainingMode.TRAINING));
        root.addChild(training);
        Command.CommandBuilder word = new Command.CommandBuilder();
        word.setType(HelpKey.HELP_WORD);
        word.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        // The word translation is activated at both positions, top before bottom, before pausing.
        word.addAction(new ActivateWordTranslation(ActiveLearningPosition.TOP));
        word.addAction(new ActivateWordTranslation(ActiveLearningPosition.BOTTOM));
        word.addAction(new SwitchCommandAction(VoiceHelpStep.DONE_PAUSE));
        root.addChild(word);
        // Know saves the selected words as learned and pauses, while learn below clears learned
        // words and resumes.
        Command.CommandBuilder know = new Command.CommandBuilder();
        know.setType(HelpKey.HELP_KNOW);
        know.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        know.addAction(new SelectAndSaveLearnedWordsAction());
        know.addAction(new SwitchCommandAction(VoiceHelpStep.DONE_PAUSE));
        root.addChild(know);
        // Learn adds the phrase's words to the words to learn and plays on.
        Command.CommandBuilder learn = new Command.CommandBuilder();
        learn.setType(HelpKey.HELP_LEARN);
        learn.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        learn.addAction(new ClearLearnedWordsAction());
        learn.addAction(new SwitchCommandAction(VoiceHelpStep.DONE_RESUME));
        root.addChild(learn);
        // The headset know flow is also a root child, so the fourth click case below can reach it
        // when no screen is active.
        root.addChild(FlowFactory.buildHeadsetFlow(HelpKey.HELP_KNOW_HEADSET, topContent, bottomContent));
        // The paused-state headset help is built by the same headsetHelp, so it shares the click
        // cycle of any other headset help.
        root.addChild(headsetHelp(VoiceHelpStep.HELP_HEADSET_FOR_PAUSED_STATE, topContent));
        return root;
    }

    /**
     * Makes a headset press command whose children are START, the no-phrase and in-phrase click
     * cycles, and one prompt child for each step a click case names. The order is press, START,
     * then a cycle that adjusts the click counter and switches by its value.
     */
    public static Command.CommandBuilder headsetHelp(CommandType type, ContentType topContent) {
        Command.CommandBuilder command = new Command.CommandBuilder();
        command.setType(type);
        // Set by the switch that takes the press, the service flag holds off the next press until the click cycle below
        // has counted this one, so a quick second press counts as the second click instead of restarting the help
        // before the first was counted.
        command.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.SERVICE));
        // These boxed case numbers are shared by both click switches, so counts 1 and 2 are keyed
        // the same way in each.
        Integer firstCase = 1;
        CommandType[] startSteps = {LessonStep.START};
        // The press itself always moves on to START, its first child.
        command.addAction(new SwitchCommandAction(startSteps));
        Command.CommandBuilder start = new Command.CommandBuilder();
        start.setType(LessonStep.START);
        DataLevel startLevel = DataLevel.GLOBAL;
        FlagType[] startFlags = {ServiceScope.VOICE_HELP};
        start.setAction(new AddFlagsAction(startLevel, startFlags));
        // Only a learning program with its own step of this type is switched to (the book's has none); otherwise the
        // start goes on to the click cycle below.
        start.addAction(LessonSessionFactory.createGuarded(true, type));
        // Both the guarded switch and the plain one after it name the no-phrase cycle.
        NoPhraseToProcessCondition noPhrase = new NoPhraseToProcessCondition();
        CommandType[] noPhraseSteps = {HelpKey.HELP_HEADSET_NO_PHRASE};
        start.addAction(ConditionAction.when(noPhrase, new SwitchCommandAction(noPhraseSteps)));
        CommandType[] defaultSteps = {HelpKey.HELP_HEADSET_NO_PHRASE};
        start.addAction(new SwitchCommandAction(defaultSteps));
        command.addChild(start);

        // Headset clicks are counted; the count selects which help follows
        Command.CommandBuilder noPhraseHelp = new Command.CommandBuilder();
        noPhraseHelp.setType(HelpKey.HELP_HEADSET_NO_PHRASE);
        DataLevel noPhraseLevel = DataLevel.GLOBAL;
        CounterType[] noPhraseCounters = {HeadsetCounter.HEADSET_CLICK_COUNTER};
        Integer secondCase = 2;
        // The reset runs before the adjustment, so a count already at 2 starts over rather than
        // growing past the last case. A count of 1 then switches to resume and a count of 2 to
        // pause.
        CounterValueReachedCondition noPhraseLimit = new CounterValueReachedCondition(2, noPhraseLevel,
                noPhraseCounters);
        DataLevel noPhraseResetLevel = DataLevel.GLOBAL;
        CounterType[] noPhraseResetCounters = {HeadsetCounter.HEADSET_CLICK_COUNTER};
        noPhraseHelp.addAction(ConditionAction.when(noPhraseLimit,
                new ResetCountersAction(noPhraseResetLevel, noPhraseResetCounters)));
        noPhraseHelp.addAction(AdjustCountersAction.create(DataLevel.GLOBAL,
                HeadsetCounter.HEADSET_CLICK_COUNTER));
        // The service flag set by the press is removed after the count is adjusted and before the
        // count chooses the next help.
        noPhraseHelp.addAction(new RemoveFlagsAction(DataLevel.GLOBAL, ServiceScope.SERVICE));
        DataLevel noPhraseSwitchLevel = DataLevel.GLOBAL;
        HeadsetCounter noPhraseCounter = HeadsetCounter.HEADSET_CLICK_COUNTER;
        SwitchCaseConditionAction.Builder noPhraseSwitch = SwitchCaseConditionAction.on(
                new SwitchCaseCounterValueCondition(noPhraseSwitchLevel, noPhraseCounter));
        CommandType[] resumeSteps = {VoiceHelpStep.HELP_RESUME};
        noPhraseSwitch.addCase(firstCase, new SwitchCommandAction(resumeSteps));
        CommandType[] pauseSteps = {VoiceHelpStep.HELP_PAUSE};
        noPhraseSwitch.addCase(secondCase, new SwitchCommandAction(pauseSteps));
        noPhraseHelp.addAction(noPhraseSwitch.build());
        command.addChild(noPhraseHelp);

        Command.CommandBuilder inPhraseHelp = new Command.CommandBuilder();
        inPhraseHelp.setType(HelpKey.HELP_HEADSET_IN_PHRASE);
        DataLevel inPhraseLevel = DataLevel.GLOBAL;
        CounterType[] inPhraseCounters = {HeadsetCounter.HEADSET_CLICK_COUNTER};
        // The in-phrase cycle resets at 6 the same way, and its six cases lead in turn to
        // training, content, learn, know, resume and pause.
        CounterValueReachedCondition inPhraseLimit = new CounterValueReachedCondition(6, inPhraseLevel,
                inPhraseCounters);
        DataLevel inPhraseResetLevel = DataLevel.GLOBAL;
        CounterType[] inPhraseResetCounters = {HeadsetCounter.HEADSET_CLICK_COUNTER};
        inPhraseHelp.addAction(ConditionAction.when(inPhraseLimit,
                new ResetCountersAction(inPhraseResetLevel, inPhraseResetCounters)));
        inPhraseHelp.addAction(AdjustCountersAction.create(DataLevel.GLOBAL,
                HeadsetCounter.HEADSET_CLICK_COUNTER));
        inPhraseHelp.addAction(new RemoveFlagsAction(DataLevel.GLOBAL, ServiceScope.SERVICE));
        DataLevel inPhraseSwitchLevel = DataLevel.GLOBAL;
        HeadsetCounter inPhraseCounter = HeadsetCounter.HEADSET_CLICK_COUNTER;
        SwitchCaseConditionAction.Builder inPhraseSwitch = SwitchCaseConditionAction.on(
                new SwitchCaseCounterValueCondition(inPhraseSwitchLevel, inPhraseCounter));
        CommandType[] trainingSteps = {HelpKey.HELP_TRAINING};
        inPhraseSwitch.addCase(firstCase, new SwitchCommandAction(trainingSteps));
        // Count 2 goes to the original when the foreign text is on top, otherwise to the
        // translation, so it always names the help for the top slot chosen in buildHelp.
        CommandType[] contentSteps = {topContent == ContentKind.FOREIGN ? VoiceHelpStep.HELP_ORIGINAL
                : VoiceHelpStep.HELP_TRANSLATION};
        inPhraseSwitch.addCase(secondCase, new SwitchCommandAction(contentSteps));
        Integer thirdCase = 3;
        CommandType[] learnSteps = {HelpKey.HELP_LEARN};
        inPhraseSwitch.addCase(thirdCase, new SwitchCommandAction(learnSteps));
        Integer fourthCase = 4;
        IsScreenActiveCondition screenActive = new IsScreenActiveCondition();
        CommandType[] knowSteps = {HelpKey.HELP_KNOW};
        SwitchCommandAction knowSwitch = new SwitchCommandAction(knowSteps);
        CommandType[] knowHeadsetSteps = {HelpKey.HELP_KNOW_HEADSET};
        // Count 4 goes to the on-screen know command when a screen is active, otherwise to the
        // headset know flow.
        inPhraseSwitch.addCase(fourthCase, ConditionAction.ifElse(screenActive, knowSwitch,
                new SwitchCommandAction(knowHeadsetSteps)));
        Integer fifthCase = 5;
        CommandType[] inPhraseResumeSteps = {VoiceHelpStep.HELP_RESUME};
        inPhraseSwitch.addCase(fifthCase, new SwitchCommandAction(inPhraseResumeSteps));
        Integer sixthCase = 6;
        CommandType[] inPhrasePauseSteps = {VoiceHelpStep.HELP_PAUSE};
        inPhraseSwitch.addCase(sixthCase, new SwitchCommandAction(inPhrasePauseSteps));
        inPhraseHelp.addAction(inPhraseSwitch.build());
        command.addChild(inPhraseHelp);

        // Each switch flow pairs a step named by a click case with its spoken prompt and
        // VOICE_HELP. The learn step uses the add-phrase-to-course prompt, and both know steps
        // share one prompt.
        command.addChild(VoiceHelpFlows.switchFlow(HelpKey.HELP_TRAINING, PromptId.COMMENT_LEARNING,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_TRAINING));
        command.addChild(VoiceHelpFlows.switchFlow(VoiceHelpStep.HELP_ORIGINAL,
                PromptId.COMMENT_ORIGINAL, VoiceHelpStep.VOICE_HELP,
                VoiceHelpStep.HELP_ORIGINAL));
        command.addChild(VoiceHelpFlows.switchFlow(VoiceHelpStep.HELP_TRANSLATION,
                PromptId.COMMENT_TRANSLATION, VoiceHelpStep.VOICE_HELP,
                VoiceHelpStep.HELP_TRANSLATION));
        command.addChild(VoiceHelpFlows.switchFlow(HelpKey.HELP_LEARN, PromptId.COMMENT_ADD_PHRASE_TO_COURSE,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_LEARN));
        command.addChild(VoiceHelpFlows.switchFlow(HelpKey.HELP_KNOW, PromptId.COMMENT_KNOW,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_KNOW));
        command.addChild(VoiceHelpFlows.switchFlow(HelpKey.HELP_KNOW_HEADSET, PromptId.COMMENT_KNOW,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_KNOW_HEADSET));
        command.addChild(VoiceHelpFlows.switchFlow(VoiceHelpStep.HELP_RESUME,
                PromptId.COMMENT_RESUME, VoiceHelpStep.VOICE_HELP,
                VoiceHelpStep.HELP_RESUME));
        // Pause is built as a headset command flow rather than a switch flow, and gets its own
        // DONE child.
        Command.CommandBuilder pause = VoiceHelpFlows.headsetCommandFlow(VoiceHelpStep.HELP_PAUSE,
                PromptId.PAUSE);
        Command.CommandBuilder pauseDone = new Command.CommandBuilder();
        pauseDone.setType(LessonStep.DONE);
        Action[] doneActions = new Action[2];
        VoiceCommandEvent.ActivationType switchEvent = VoiceCommandEvent.ActivationType.SWITCH;
        CommandType[] trackedSteps = {VoiceHelpStep.HELP_PAUSE};
        doneActions[0] = new TrackVoiceCommandActivationAction(switchEvent, trackedSteps);
        CommandType[] doneSteps = {VoiceHelpStep.VOICE_HELP, VoiceHelpStep.DONE_PAUSE};
        doneActions[1] = new SwitchCommandAction(doneSteps);
        // The two actions run as one combined action that is not interrupted. First the pause is
        // tracked as a SWITCH activation, then the switch goes to VOICE_HELP and DONE_PAUSE.
        pauseDone.addAction(new CombinedNoInterruptAction(doneActions));
        pause.addChild(pauseDone);
        command.addChild(pause);
        return command;
    }
}
