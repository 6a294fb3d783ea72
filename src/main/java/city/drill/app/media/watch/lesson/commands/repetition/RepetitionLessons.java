/*
 * Builds the repetition part of a lesson. A flow's MAIN step picks one of three learning-program
 * steps based on the current phrase fragment texts. The top-level lesson joins service content,
 * voice help and that repetition flow. The three steps share contentToPlay and differ only by
 * learning program and by the command type that MAIN switches to.
 */
package city.drill.app.media.watch.lesson.commands.repetition;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.counter.LearningCounterType;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.y.flag.LearningFlag;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.learning.flow.LearningProgramFlows;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.scenario.ServiceState;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.content.mapper.ContentMapper;
import city.drill.app.media.watch.lesson.commands.help.HelpLessons;
import city.drill.app.phrase.condition.PhraseFragmentTexHasZeroWordsCondition;
import city.drill.app.phrase.condition.PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition;
import city.drill.app.phrase.condition.PhraseFragmentTextIsEmptyCondition;

public class RepetitionLessons {
    public static Command.CommandBuilder buildRepetitionLesson(CommandType start, ContentType contentToPlay, ContentType contentToCheck,
                                                        LearningProgram lp, LearningProgram lpFast, LearningProgram lpFastSmooth, CommandType... nextSteps) {
        Command.CommandBuilder commandPlayFlow = LearningProgramFlows.createCustomFlow(start, nextSteps);

        Command.CommandBuilder commandBuilder = new Command.CommandBuilder();
        commandBuilder.setType(LessonStep.MAIN);
        // Clears the program step counter and the manual-activation flag before a program is
        // chosen, so the chosen program does not begin with values left by an earlier pass.
        commandBuilder.addAction(new ResetCountersAction(DataLevel.GLOBAL,
                LearningCounterType.LEARNING_PROGRAM_STEP));
        commandBuilder.addAction(new RemoveFlagsAction(DataLevel.GLOBAL, LearningFlag.MANUAL_STEP_ACTIVATION));

        // Three-way choice. Regular REPETITION (lp) needs enough symbols in contentToPlay and a
        // non-empty contentToCheck. Failing that, contentToPlay with zero words goes to
        // FAST_SMOOTH_REPETITION (lpFastSmooth), and anything else goes to FAST_REPETITION
        // (lpFast). For example, enough symbols with an empty check text falls through to the word
        // test.
        commandBuilder.addAction(ConditionAction.of(
                new PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition(contentToPlay)
                        .andNot(new PhraseFragmentTextIsEmptyCondition(contentToCheck)),
                new SwitchCommandAction(LessonStep.REPETITION),
                ConditionAction.of(
                        new PhraseFragmentTexHasZeroWordsCondition(contentToPlay),
                        new SwitchCommandAction(RepetitionSpeed.FAST_SMOOTH_REPETITION),
                        new SwitchCommandAction(RepetitionSpeed.FAST_REPETITION)
                )));
        commandPlayFlow.addChild(commandBuilder);

        // Each program flow gets its type set after it is built, so that the type matches a switch
        // target in MAIN.
        Command.CommandBuilder repetitionCommand = buildRepetitionStep(contentToPlay, lp);
        repetitionCommand.setType(LessonStep.REPETITION);
        commandPlayFlow.addChild(repetitionCommand);

        Command.CommandBuilder repetitionFastCommand = buildRepetitionStep(contentToPlay, lpFast);
        repetitionFastCommand.setType(RepetitionSpeed.FAST_REPETITION);
        commandPlayFlow.addChild(repetitionFastCommand);

        Command.CommandBuilder repetitionFastSmoothCommand = buildRepetitionStep(contentToPlay, lpFastSmooth);
        repetitionFastSmoothCommand.setType(RepetitionSpeed.FAST_SMOOTH_REPETITION);
        commandPlayFlow.addChild(repetitionFastSmoothCommand);

        return commandPlayFlow;
    }

    /**
     * Wraps the program in its flow; the caller sets the command type.
     */
    static Command.CommandBuilder buildRepetitionStep(ContentType contentToPlay, LearningProgram learningProgram) {
        return LearningProgramFlows.createLearningProgramFlow(learningProgram);
    }

    public static Command.CommandBuilder buildMainLesson(ContentType foreignContent, ContentType translationContent,
                                                         LearningProgram lp, LearningProgram lpFast, LearningProgram lpFastSmooth) {
        // Joins the service content, the help lesson rooted at VOICE_HELP (the type the help
        // branches switch back to), and the repetition flow. The repetition flow starts at
        // PROCESS_ITEM and moves on to NEXT_ITEM_DEFAULT_THRESHOLD.
        Command.CommandBuilder commandBuilder = LearningProgramFlows.createDefaultFlow();
        commandBuilder.addChild(ContentMapper.map(ServiceState.SERVICE));
        commandBuilder.addChild(HelpLessons.buildHelpLesson(VoiceHelpStep.VOICE_HELP, foreignContent, translationContent));

        commandBuilder.addChild(buildRepetitionLesson(LessonStep.PROCESS_ITEM, foreignContent, translationContent,
                lp, lpFast, lpFastSmooth, LessonStep.NEXT_ITEM_DEFAULT_THRESHOLD));
        return commandBuilder;
    }

}
