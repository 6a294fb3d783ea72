/*
 * Builds the tutorial branch of a lesson program as one parent command builder whose child steps
 * hand control to each other by switching command type. START sets the TUTORIAL_MODE flag and goes
 * to NEXT_HINT. NEXT_HINT activates the next hint and loops through MAIN, or through
 * MAIN_ALTERNATE when a hint is replayed on action, until no hint is left. The loop then ends in
 * DONE or DONE_AUTO_RESUME. Each of the three done steps removes the flag, while the two pause
 * steps leave it set.
 */
package city.drill.app.flow2;

import city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.actions.PromptId;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.recognition.result.SequenceMode;
import city.drill.app.recognition.result.TrainingTrigger;

public class TutorialFlows {

    /**
     * Only the root is typed by commandType; every child uses a fixed ProgramStep value.
     */
    public static city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder buildTutorialFlow(CommandType commandType) {
        city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder commandBuilder = new city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder();
        // Parent tutorial command.
        commandBuilder.setType(commandType);

        // Switch to start on parent call.
        commandBuilder.addAction(ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.START));

        city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder subcommandBuilder = new city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder();
        // Start.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.START);
        // The flag is set before the first hint is chosen, so it stays on through the whole MAIN
        // and NEXT_HINT loop.
        subcommandBuilder.addAction(ActionFactory.addFlagsAction(TrainingTrigger.TUTORIAL_MODE));
        subcommandBuilder.addAction(ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.NEXT_HINT));
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder();
        // Main.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.MAIN);
        // The hint plays only when TUTORIAL_NEED_TO_PLAY_MESSAGE holds, using hint type NONE. The
        // TUTORIAL_HINT interval delay comes next on either path, and then TUTORIAL_NEEDS_TO_PAUSE
        // can divert to PAUSE.
        subcommandBuilder.addAction(ActionFactory.conditionAction(
            city.drill.app.action.model2.ConditionType.TUTORIAL_NEED_TO_PLAY_MESSAGE,
            ActionFactory.setViewStateAndPlayAction(
                FeedbackType.PROGRAM_MESSAGE,
                PromptId.TUTORIAL_HINT,
                city.drill.app.recognition.result.HintType.NONE
            )
        ));
        subcommandBuilder.addAction(
            ActionFactory.intervalDelayAction(city.drill.app.action.model2.ActionSource.TUTORIAL_HINT)
        );
        subcommandBuilder.addAction(
            ActionFactory.conditionAction(
                city.drill.app.action.model2.ConditionType.TUTORIAL_NEEDS_TO_PAUSE,
                ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.PAUSE)
            )
        );
        // This switch closes the loop between MAIN and NEXT_HINT, which exits only when
        // TUTORIAL_HAS_NEXT_HINT fails.
        subcommandBuilder.addAction(ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.NEXT_HINT));
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Alternate main.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.MAIN_ALTERNATE);
        // MAIN_ALTERNATE is MAIN without the hint playback: it keeps the same delay, pause check
        // and return to NEXT_HINT.
        subcommandBuilder.addAction(
            ActionFactory.intervalDelayAction(city.drill.app.action.model2.ActionSource.TUTORIAL_HINT)
        );
        subcommandBuilder.addAction(
            ActionFactory.conditionAction(
                city.drill.app.action.model2.ConditionType.TUTORIAL_NEEDS_TO_PAUSE,
                ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.PAUSE)
            )
        );
        subcommandBuilder.addAction(ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.NEXT_HINT));
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Next hint.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.NEXT_HINT);
        // With a hint left, the next one is activated in SEQUENTIAL mode and MAIN runs. Without
        // one, TUTORIAL_RESUME_ON_DONE chooses DONE_AUTO_RESUME over DONE. The final argument is
        // false here and true in the skip-on-action variant.
        subcommandBuilder.addAction(ActionFactory.conditionWithElseAndArgsAction(
            city.drill.app.action.model2.ConditionType.TUTORIAL_HAS_NEXT_HINT,
            ActionFactory.combinedAction(
                ActionFactory.activateNextTutorialHintAction(SequenceMode.SEQUENTIAL),
                ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.MAIN)
            ),
            ActionFactory.conditionWithElseAndArgsAction(
                city.drill.app.action.model2.ConditionType.TUTORIAL_RESUME_ON_DONE,
                ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.DONE_AUTO_RESUME),
                ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.DONE)
            ),
            false
        ));
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Next hint after skip on action.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.NEXT_HINT_SKIP_ON_ACTION);
        // When a hint remains and TUTORIAL_REPLAY_HINT_ON_ACTION holds, no new hint is activated
        // and MAIN_ALTERNATE runs. Otherwise the next hint activates in SEQUENTIAL_SKIP_ON_ACTION
        // mode before MAIN. With no hint left this step goes to DONE, never to DONE_AUTO_RESUME.
        subcommandBuilder.addAction(ActionFactory.conditionWithElseAndArgsAction(
            city.drill.app.action.model2.ConditionType.TUTORIAL_HAS_NEXT_HINT,
            ActionFactory.conditionWithElseAndArgsAction(
                city.drill.app.action.model2.ConditionType.TUTORIAL_REPLAY_HINT_ON_ACTION,
                ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.MAIN_ALTERNATE),
                ActionFactory.combinedAction(
                    ActionFactory.activateNextTutorialHintAction(SequenceMode.SEQUENTIAL_SKIP_ON_ACTION),
                    ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.MAIN)
                )
            ),
            ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.DONE),
            true
        ));
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Done.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.DONE);
        // The flag is removed before popAndPauseAction posts TUTORIAL_COMPLETED.
        subcommandBuilder.addAction(ActionFactory.removeFlagsAction(TrainingTrigger.TUTORIAL_MODE));
        subcommandBuilder.addAction(
            ActionFactory.popAndPauseAction(city.drill.app.recognition.result.PhraseEvent2.TUTORIAL_COMPLETED)
        );
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Automatic resume on done.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.DONE_AUTO_RESUME);
        subcommandBuilder.addAction(ActionFactory.removeFlagsAction(TrainingTrigger.TUTORIAL_MODE));
        // This step calls resumeAction in place of a pop-and-pause, so no tutorial event is
        // posted.
        subcommandBuilder.addAction(ActionFactory.resumeAction());
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Done when interrupted.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.DONE_ALTERNATE);
        // No step in this tree switches to DONE_ALTERNATE; it differs from DONE only in posting
        // TUTORIAL_INTERRUPTED.
        subcommandBuilder.addAction(ActionFactory.removeFlagsAction(TrainingTrigger.TUTORIAL_MODE));
        subcommandBuilder.addAction(
            ActionFactory.popAndPauseAction(city.drill.app.recognition.result.PhraseEvent2.TUTORIAL_INTERRUPTED)
        );
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Pause.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.PAUSE);
        // PAUSE uses pauseAction rather than popAndPauseAction and leaves TUTORIAL_MODE set.
        subcommandBuilder.addAction(
            ActionFactory.pauseAction(city.drill.app.recognition.result.PhraseEvent2.TUTORIAL_PAUSED)
        );
        commandBuilder.addChild(subcommandBuilder);

        subcommandBuilder = new CommandBuilder();
        // Pause for action.
        subcommandBuilder.setType(city.drill.app.action.model2.ProgramStep.PAUSE_FOR_ACTION);
        // No step in this tree switches to PAUSE_FOR_ACTION; it only pauses with the
        // TUTORIAL_PAUSE_FOR_ACTION event.
        subcommandBuilder.addAction(
            ActionFactory.pauseAction(city.drill.app.recognition.result.PhraseEvent2.TUTORIAL_PAUSE_FOR_ACTION)
        );
        commandBuilder.addChild(subcommandBuilder);

        return commandBuilder;
    }
}
