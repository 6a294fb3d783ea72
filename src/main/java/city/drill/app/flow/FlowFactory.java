/*
 * Builds command trees that step through words. buildBaseFlow returns a root with start, previous,
 * next and prepare steps, each moving to another by a SwitchCommandAction that names a step type.
 * buildHeadsetFlow takes that root and adds processing, repetition, done, manual pause and headset
 * help branches. The help branches share a global click counter and the global VOICE_HELP flag.
 * That counter's value decides whether the "know all" or the "know" branch runs.
 */
package city.drill.app.flow;

import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.condition.SwitchCaseConditionAction;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.u.counteraction.AdjustCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.SetCountersValueAction;
import city.drill.app.k0.l.c.b.u.condition.CounterValueReachedCondition;
import city.drill.app.k0.l.c.b.u.condition.SwitchCaseCounterValueCondition;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.core.learning.engine.logic.help.HeadsetCounter;
import city.drill.app.core.learning.engine.logic.help.action.TrackVoiceCommandActivationAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.lesson.words.actions.ResetLastReachedWordAction;
import city.drill.app.lesson.words.actions.SwitchToLastReachedWordAction;
import city.drill.app.lesson.words.actions.SwitchToNextSequentialWordAction;
import city.drill.app.lesson.words.actions.SwitchToPreviousSequentialWordAction;
import city.drill.app.core.lesson.engine.modules.words.conditions.NoWordToProcessCondition;
import city.drill.app.scenario.ServiceScope;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.k0.l.c.b.w.delay.DelayAction;
import city.drill.app.lesson.playback.action.PlayCurrentWordFragmentAction;
import city.drill.app.lesson.playback.action.PlayMessageAction;
import city.drill.app.core.lesson.impl.player.session.factory.LessonSessionFactory;
import city.drill.app.help.HelpKey;
import city.drill.app.feature.learning.words.core.highlight.action.HighlightCurrentWordInViewTextAction;
import city.drill.app.feature.reader.words.flow.learned.actions.MarkAllWordsAsLearnedAction;
import city.drill.app.feature.reader.words.flow.learned.actions.MarkCurrentWordAsLearnedAction;
import city.drill.app.feature.reader.words.flow.learned.conditions.IsCurrentWordLearnedCondition;

import static city.drill.app.actions.PromptId.COMMENT_KNOW_ALL;
import static city.drill.app.actions.PromptId.CORRECT_ANSWER;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.DONE;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.NEXT_ITEM;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.PREPARE_AND_PROCESS_ITEM;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.PREVIOUS_ITEM;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.PROCESS_ITEM;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.REPETITION;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.START;
import static city.drill.app.action.model.lesson.flow.condition.Condition.not;
import static city.drill.app.k0.l.c.b.content.ContentKind.NONE;
import static city.drill.app.core.learning.engine.logic.help.VoiceHelpFlows.headsetCommandFlow;
import static city.drill.app.core.learning.engine.logic.help.VoiceHelpStep.HELP_HEADSET_FOR_PAUSED_STATE;
import static city.drill.app.core.learning.engine.logic.help.VoiceHelpStep.HELP_HEADSET_FOR_RESUMED_STATE;
import static city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition.BOTTOM;
import static city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition.TOP;
import static city.drill.app.scenario.ServiceState.PAUSE_MANUAL;
import static city.drill.app.scenario.ServiceState.SERVICE;
import static city.drill.app.feature.learning.words.core.delay.ContentDelayType.DELAY_BEFORE_NEXT_WORD_IN_KNOW_FOR_HEADSET;
import static city.drill.app.feature.learning.words.core.flag.SessionFlag.HAS_PLAYED_WORDS;
import static city.drill.app.help.HelpKey.HELP_KNOW_ALL;

public class FlowFactory {

    /**
     * The builder is returned unbuilt so callers can add more children. nextCondition decides
     * whether a word reached by stepping is processed or skipped by stepping again in the same
     * direction. The root's own action switches to START.
     */
    public static Command.CommandBuilder buildBaseFlow(CommandType rootRoot, Condition nextCondition) {
        Command.CommandBuilder baseRoot = new Command.CommandBuilder();

        baseRoot.setType(rootRoot);
        baseRoot.addAction(new SwitchCommandAction(START));

        CommandBuilder startStep = new CommandBuilder();
        startStep.setType(START);
        // Resets and then restores the last reached word, then moves on to NEXT_ITEM, all grouped
        // in one combined action.
        startStep.addAction(new CombinedNoInterruptAction(
                new ResetLastReachedWordAction(),
                new SwitchToLastReachedWordAction(),
                new SwitchCommandAction(NEXT_ITEM)
        ));
        baseRoot.addChild(startStep);

        CommandBuilder previousItem = new CommandBuilder();
        previousItem.setType(PREVIOUS_ITEM);
        // After stepping back, the flow goes to DONE if no word is left. Otherwise nextCondition
        // chooses PREPARE_AND_PROCESS_ITEM, or PREVIOUS_ITEM again to keep stepping back. For
        // example, with the condition "not learned", moving back from C onto a learned B repeats
        // the step and stops at an unlearned A.
        previousItem.addAction(new CombinedNoInterruptAction(
                new SwitchToPreviousSequentialWordAction(),
                ConditionAction.of(new NoWordToProcessCondition(),
                        new SwitchCommandAction(DONE),
                        ConditionAction.of(nextCondition,
                                new SwitchCommandAction(PREPARE_AND_PROCESS_ITEM),
                                new SwitchCommandAction(PREVIOUS_ITEM))))
        );
        baseRoot.addChild(previousItem);

        CommandBuilder nextItem = new CommandBuilder();
        nextItem.setType(NEXT_ITEM);
        // This is the forward mirror of the previous step: words that fail nextCondition are
        // skipped by switching to NEXT_ITEM again, until a word passes or none is left.
        nextItem.addAction(new CombinedNoInterruptAction(
                new SwitchToNextSequentialWordAction(),
                ConditionAction.of(new NoWordToProcessCondition(),
                        new SwitchCommandAction(DONE),
                        ConditionAction.of(nextCondition,
                                new SwitchCommandAction(PREPARE_AND_PROCESS_ITEM),
                                new SwitchCommandAction(NEXT_ITEM))))
        );
        baseRoot.addChild(nextItem);

        CommandBuilder prepareItem = new CommandBuilder();
        prepareItem.setType(PREPARE_AND_PROCESS_ITEM);
        // This step only forwards to PROCESS_ITEM, which this tree does not define. The caller
        // must add that child, as buildHeadsetFlow does.
        prepareItem.addAction(new SwitchCommandAction(PROCESS_ITEM));
        baseRoot.addChild(prepareItem);

        return baseRoot;
    }

    public static CommandBuilder buildHeadsetFlow(CommandType rootRoot, ContentType topContent, ContentType bottomContent) {
        // Because the base condition is "current word not learned", stepping skips every learned
        // word. topContent and bottomContent choose what is highlighted and played in the top and
        // bottom positions.
        CommandBuilder root = buildBaseFlow(rootRoot, not(new IsCurrentWordLearnedCondition()));

        CommandBuilder startStep = new CommandBuilder();
        startStep.setType(START);
        // Before starting at the last reached word, this clears the global VOICE_HELP flag and
        // sets the click counter to -1. The resumed help step later adjusts the counter and
        // branches on its value.
        startStep.addAction(new RemoveFlagsAction(DataLevel.GLOBAL,
                ServiceScope.VOICE_HELP));
        startStep.addAction(new SetCountersValueAction(-1,
                DataLevel.GLOBAL,
                HeadsetCounter.HEADSET_CLICK_COUNTER));
        startStep.addAction(new CombinedNoInterruptAction(
                new ResetLastReachedWordAction(),
                new SwitchToLastReachedWordAction(),
                new SwitchCommandAction(NEXT_ITEM)
        ));
        root.addChild(startStep);

        CommandBuilder process = new CommandBuilder();
        process.setType(PROCESS_ITEM);
        // Marks that words have been played, highlights the current word in both views, then moves
        // to REPETITION.
        process.addAction(new AddFlagsAction(DataLevel.GLOBAL, HAS_PLAYED_WORDS));
        process.addAction(new HighlightCurrentWordInViewTextAction(topContent, TOP, false));
        process.addAction(new HighlightCurrentWordInViewTextAction(bottomContent, BOTTOM, false));
        process.addAction(new SwitchCommandAction(REPETITION));
        root.addChild(process);

        CommandBuilder repetition  = new CommandBuilder();
        repetition.setType(REPETITION);
        // Plays the current word's fragment for the top content and then the bottom content, waits
        // the headset delay, and switches to DONE.
        repetition.addAction(new PlayCurrentWordFragmentAction(topContent));
        repetition.addAction(new PlayCurrentWordFragmentAction(bottomContent));
        repetition.addAction(new DelayAction(DELAY_BEFORE_NEXT_WORD_IN_KNOW_FOR_HEADSET));
        repetition.addAction(new SwitchCommandAction(DONE));
        root.addChild(repetition);

        CommandBuilder done = new CommandBuilder();
        done.setType(DONE);
        // While a word remains, the condition is false and the flow switches to NEXT_ITEM. The
        // actions that follow clear both highlights and pop this command off the stack.
        done.addAction(ConditionAction.ofFalseAction(
                new NoWordToProcessCondition(),
                new SwitchCommandAction(NEXT_ITEM)
        ));
        done.addAction(new HighlightCurrentWordInViewTextAction(NONE, TOP, false));
        done.addAction(new HighlightCurrentWordInViewTextAction(NONE, BOTTOM, false));
        done.addAction(PopCommandActionFromStackAction.create());
        root.addChild(done);

        CommandBuilder paused = new CommandBuilder();
        paused.setType(HELP_HEADSET_FOR_PAUSED_STATE);
        // The paused help step does nothing but forward to the resumed help step.
        paused.addAction(new SwitchCommandAction(HELP_HEADSET_FOR_RESUMED_STATE));
        root.addChild(paused);

        CommandBuilder resumed = new CommandBuilder();
        resumed.setType(HELP_HEADSET_FOR_RESUMED_STATE);
        // Sets the VOICE_HELP flag. Once the counter has reached 1 it is reset, and then it is
        // adjusted before the switch below reads it.
        resumed.setAction(new AddFlagsAction(DataLevel.GLOBAL, ServiceScope.VOICE_HELP));
        resumed.addAction(ConditionAction.ofTrueAction(
                new CounterValueReachedCondition(1, DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER),
                new ResetCountersAction(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER)));
        resumed.addAction(AdjustCountersAction.create(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER));

        SwitchCaseConditionAction.Builder resumedHelpBuilder = SwitchCaseConditionAction.builder(
                new SwitchCaseCounterValueCondition(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER)
        );
        // Counter value 0 leads to the "know all" help and 1 to the "know" help. Any other value
        // matches no case listed here.
        resumedHelpBuilder.putValueAction(0, new SwitchCommandAction(HELP_KNOW_ALL));
        resumedHelpBuilder.putValueAction(1, new SwitchCommandAction(HelpKey.HELP_KNOW));

        resumed.addAction(resumedHelpBuilder.build());
        root.addChild(resumed);

        // The "know all" branch comes from headsetCommandFlow with its spoken comment. It gets its
        // own DONE child that records the switch activation, clears both highlights, marks every
        // word learned, pops the stack and resumes the service, all as one combined action.
        CommandBuilder knowAllRoot = headsetCommandFlow(HELP_KNOW_ALL, COMMENT_KNOW_ALL);

        CommandBuilder knowAllDone = new CommandBuilder();
        knowAllDone.setType(DONE);
        knowAllDone.addAction(new CombinedNoInterruptAction(
                new TrackVoiceCommandActivationAction(VoiceCommandEvent.ActivationType.SWITCH, HELP_KNOW_ALL),
                new HighlightCurrentWordInViewTextAction(NONE, TOP, false),
                new HighlightCurrentWordInViewTextAction(NONE, BOTTOM, false),
                new MarkAllWordsAsLearnedAction(),
                new PopCommandActionFromStackAction(),
                LessonSessionFactory.serviceResume()
        ));
        knowAllRoot.addChild(knowAllDone);

        root.addChild(knowAllRoot);


        // The "know" branch resets the click counter and resumes the service when no word is left.
        // It then marks the current word learned, plays the correct-answer message, and adds a
        // default session action aimed at NEXT_ITEM.
        CommandBuilder knowRoot = new CommandBuilder();
        knowRoot.setType(HelpKey.HELP_KNOW);
        knowRoot.addAction(new ResetCountersAction(DataLevel.GLOBAL, HeadsetCounter.HEADSET_CLICK_COUNTER));
        knowRoot.addAction(ConditionAction
                .ofTrueAction(new NoWordToProcessCondition(),
                        LessonSessionFactory.serviceResume()));
        knowRoot.addAction(new MarkCurrentWordAsLearnedAction());
        knowRoot.addAction(new PlayMessageAction(CORRECT_ANSWER));
        knowRoot.addAction(LessonSessionFactory.createDefault(false, NEXT_ITEM));
        root.addChild(knowRoot);

        // Manual pause clears both highlights, then pops the stack and switches to the SERVICE
        // step with PAUSE_MANUAL as one combined action.
        CommandBuilder manualPauseRoot = new CommandBuilder();
        manualPauseRoot.setType(PAUSE_MANUAL);
        manualPauseRoot.addAction(new HighlightCurrentWordInViewTextAction(NONE, TOP, false));
        manualPauseRoot.addAction(new HighlightCurrentWordInViewTextAction(NONE, BOTTOM, false));
        manualPauseRoot.addAction(new CombinedNoInterruptAction(
                new PopCommandActionFromStackAction(),
                new SwitchCommandAction(SERVICE, PAUSE_MANUAL)
        ));
        root.addChild(manualPauseRoot);

        return root;
    }

}
