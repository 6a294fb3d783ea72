/*
 * Assembles the pause branch of a lesson program as a tree of command builders. A parent builder
 * typed by the caller's command type gets one child per pause, error, section-end,
 * recognition-repair, voice-help, resume and on-demand step. Each child holds the actions that
 * ActionFactory builds for that step. buildPauseFlow produces the whole tree, and buildVoiceHelp
 * supplies its four long-press voice-help children, which differ only in the extra command added
 * to their switch targets. Both methods are static and keep no state, so they can be called in any
 * order.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.actions.PromptId;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.recognition.result.TrainingTrigger;

public class PauseFlows {
  /**
   * Returns the parent builder without calling build() on it, with every child created as a fresh
   * CommandBuilder, so two calls yield two separate trees. The pauseBuilder and
   * pauseSpecificBuilder variables are reassigned to a new builder before each reuse, so no step's
   * actions end up on another step.
   */
  public static CommandBuilder buildPauseFlow(CommandType parentCommand, ContentType contentType) {
    CommandBuilder commandBuilder = new CommandBuilder();
    commandBuilder.setType(parentCommand);

    CommandBuilder pauseManualBuilder = new CommandBuilder();
    // Manual pause.
    pauseManualBuilder.setType(city.drill.app.action.model2.ProgramStep.PAUSE_MANUAL);
    // The manual pause is the only step in this tree that adds the PAUSE_MODE flag; the only step
    // here that calls exitPauseModeAction is HELP_REPEAT, in its else branch.
    pauseManualBuilder.addAction(ActionFactory.addFlagsAction(TrainingTrigger.PAUSE_MODE));
    // The pause prompt sits inside a SCREEN_ACTIVE condition, while the pop-and-pause that follows
    // is outside it, so the pause still happens when that condition fails.
    pauseManualBuilder.addAction(ActionFactory.conditionAction(
        city.drill.app.action.model2.ConditionType.SCREEN_ACTIVE,
        ActionFactory.playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.PAUSE)
    ));
    // Each pause-type child ends with popAndPauseAction, and the PhraseEvent2 it carries is what
    // separates the kinds of pause.
    pauseManualBuilder.addAction(ActionFactory.popAndPauseAction(PhraseEvent2.MANUAL));
    commandBuilder.addChild(pauseManualBuilder);

    CommandBuilder pauseBuilder = new CommandBuilder();
    // Error pause.
    pauseBuilder.setType(city.drill.app.action.model2.ProgramStep.PAUSE_ERROR);
    pauseBuilder.addAction(ActionFactory.conditionAction(
        city.drill.app.action.model2.ConditionType.SCREEN_ACTIVE,
        ActionFactory.playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.PAUSE_ERROR)
    ));
    pauseBuilder.addAction(ActionFactory.popAndPauseAction(PhraseEvent2.ERROR));
    commandBuilder.addChild(pauseBuilder);

    // PAUSE_ERROR_SILENT posts the same ERROR event as PAUSE_ERROR but has no prompt action, so
    // the two differ only by step type and by whether audio plays.
    pauseBuilder = new CommandBuilder();
    // Error silent pause.
    pauseBuilder.setType(city.drill.app.action.model2.ProgramStep.PAUSE_ERROR_SILENT);
    pauseBuilder.addAction(ActionFactory.popAndPauseAction(PhraseEvent2.ERROR));
    commandBuilder.addChild(pauseBuilder);

    // Player and text-to-speech failures each get their own event and play nothing before pausing.
    pauseBuilder = new CommandBuilder();
    // Player error pause.
    pauseBuilder.setType(city.drill.app.action.model2.ProgramStep.PAUSE_PLAYER_ERROR);
    pauseBuilder.addAction(ActionFactory.popAndPauseAction(PhraseEvent2.ERROR_PLAYER));
    commandBuilder.addChild(pauseBuilder);

    pauseBuilder = new CommandBuilder();
    // Text to speech error pause.
    pauseBuilder.setType(city.drill.app.action.model2.ProgramStep.PAUSE_TEXT_TO_SPEECH_ERROR);
    pauseBuilder.addAction(ActionFactory.popAndPauseAction(PhraseEvent2.ERROR_TEXT_TO_SPEECH));
    commandBuilder.addChild(pauseBuilder);

    pauseBuilder = new CommandBuilder();
    // Section end.
    pauseBuilder.setType(city.drill.app.action.model2.ProgramStep.SECTION_END);
    // The inner branch runs only under HAS_NEXT_SECTION. It is built as an EMPTY_SECTION check
    // joined by AND to a LESSON_TYPE check against EXPRESS. Its true action plays the no-phrases
    // comment for express lessons, and its false action plays LESSON_END. For example, a non-empty
    // EXPRESS section takes the false action.
    pauseBuilder.addAction(ActionFactory.conditionAction(
        city.drill.app.action.model2.ConditionType.HAS_NEXT_SECTION,
        ActionFactory.conditionFromDescriptorAction(
            new BranchCondition.BranchConditionBuilder()
                .setConditionType(city.drill.app.action.model2.ConditionType.EMPTY_SECTION)
                .addCondition(
                    new LogicalCondition.LogicalConditionBuilder()
                        .setLogicalOperation(LogicOperator.AND)
                        .setConditionType(city.drill.app.action.model2.ConditionType.LESSON_TYPE)
                        .setValues(new LessonPace[]{LessonPace.EXPRESS})
                        .build()
                )
                .setTrueAction(
                    ActionFactory.playWithGroupAction(
                        FeedbackType.PROGRAM_MESSAGE,
                        PromptId.COMMENT_EXPRESS_LESSON_END_NO_PHRASES
                    )
                )
                .setFalseAction(ActionFactory.playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.LESSON_END))
                .build()
        )
    ));
    // The SECTION_END event is posted whether or not a prompt played, since this pop is outside
    // the HAS_NEXT_SECTION condition.
    pauseBuilder.addAction(ActionFactory.popAndPauseAction(PhraseEvent2.SECTION_END));
    commandBuilder.addChild(pauseBuilder);

    CommandBuilder pauseSpecificBuilder = new CommandBuilder();
    // Recognition repair: show and play the restart prompt, then clear the hint.
    pauseSpecificBuilder.setType(city.drill.app.action.model2.ProgramStep.RECOGNITION_REPAIR);
    // Resetting the hint to PromptId.NONE before the pop keeps the restart text from remaining in
    // the view state after this step.
    pauseSpecificBuilder.addAction(
        ActionFactory.setViewStateTextAction(city.drill.app.actions.PromptId.RECOGNITION_RESTART, city.drill.app.recognition.result.HintType.HINT)
    );
    pauseSpecificBuilder.addAction(
        ActionFactory.playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, city.drill.app.actions.PromptId.RECOGNITION_RESTART)
    );
    pauseSpecificBuilder.addAction(
        ActionFactory.setViewStateTextAction(city.drill.app.actions.PromptId.NONE, city.drill.app.recognition.result.HintType.HINT)
    );
    pauseSpecificBuilder.addAction(ActionFactory.popAndPauseAction(city.drill.app.recognition.result.PhraseEvent2.RECOGNITION_REPAIR));
    commandBuilder.addChild(pauseSpecificBuilder);

    pauseSpecificBuilder = new CommandBuilder();
    // Recognition restart prompt.
    pauseSpecificBuilder.setType(city.drill.app.action.model2.ProgramStep.RECOGNITION_RESTART);
    // Unlike RECOGNITION_REPAIR, this step plays the same restart prompt but never touches the
    // hint text.
    pauseSpecificBuilder.addAction(
        ActionFactory.playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, city.drill.app.actions.PromptId.RECOGNITION_RESTART)
    );
    pauseSpecificBuilder.addAction(ActionFactory.popAndPauseAction(city.drill.app.recognition.result.PhraseEvent2.RECOGNITION_RESTART));
    commandBuilder.addChild(pauseSpecificBuilder);

    pauseSpecificBuilder = new CommandBuilder();
    // Text to speech timeout: show and play the restart prompt, then clear the hint.
    pauseSpecificBuilder.setType(city.drill.app.action.model2.ProgramStep.TIMEOUT_TEXT_TO_SPEECH);
    // Same shape as RECOGNITION_REPAIR, but with the TTS_RESTART prompt and the
    // TIMEOUT_TEXT_TO_SPEECH event.
    pauseSpecificBuilder.addAction(
        ActionFactory.setViewStateTextAction(city.drill.app.actions.PromptId.TTS_RESTART, city.drill.app.recognition.result.HintType.HINT)
    );
    pauseSpecificBuilder.addAction(
        ActionFactory.playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, city.drill.app.actions.PromptId.TTS_RESTART)
    );
    pauseSpecificBuilder.addAction(
        ActionFactory.setViewStateTextAction(city.drill.app.actions.PromptId.NONE, city.drill.app.recognition.result.HintType.HINT)
    );
    pauseSpecificBuilder.addAction(ActionFactory.popAndPauseAction(city.drill.app.recognition.result.PhraseEvent2.TIMEOUT_TEXT_TO_SPEECH));
    commandBuilder.addChild(pauseSpecificBuilder);

    // The two plain long-press steps pass null, so their switch targets are just VOICE_HELP or
    // VOICE_HELP_CUSTOM. The alternate steps append a second target: the paused-step variant gets
    // the resumed-state help, and the resume variant gets the paused-state help.
    commandBuilder.addChild(buildVoiceHelp(city.drill.app.action.model2.ProgramStep.PAUSE_MANUAL_LONG, null));
    commandBuilder.addChild(buildVoiceHelp(city.drill.app.action.model2.ProgramStep.RESUME_MANUAL_LONG, null));
    commandBuilder.addChild(
        buildVoiceHelp(
            city.drill.app.action.model2.ProgramStep.PAUSE_MANUAL_LONG_ALTERNATE,
            city.drill.app.action.model2.ProgramStep.VOICE_HELP_ALTERNATIVE_FOR_RESUMED_STATE
        )
    );
    commandBuilder.addChild(
        buildVoiceHelp(
            city.drill.app.action.model2.ProgramStep.RESUME_MANUAL_LONG_ALTERNATE,
            city.drill.app.action.model2.ProgramStep.VOICE_HELP_ALTERNATIVE_FOR_PAUSED_STATE
        )
    );

    CommandBuilder pauseResumeBuilder = new CommandBuilder();
    // Resume after pause.
    pauseResumeBuilder.setType(city.drill.app.action.model2.ProgramStep.RESUME);
    // The hint is cleared before the condition runs, so it is empty on both branches.
    pauseResumeBuilder.addAction(
        ActionFactory.setViewStateTextAction(city.drill.app.actions.PromptId.NONE, city.drill.app.recognition.result.HintType.HINT)
    );
    // RESUME is the condition's argument. When the last stacked command's hierarchy holds RESUME,
    // pauseCommandAction is applied to RESUME. Otherwise control switches to VOICE_HELP and then
    // HELP_RESUME.
    pauseResumeBuilder.addAction(
        ActionFactory.conditionWithElseAndArgsAction(
            city.drill.app.action.model2.ConditionType.LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY,
            ActionFactory.pauseCommandAction(city.drill.app.action.model2.ProgramStep.RESUME),
            ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.VOICE_HELP, city.drill.app.action.model2.ProgramStep.HELP_RESUME),
            city.drill.app.action.model2.ProgramStep.RESUME
        )
    );
    commandBuilder.addChild(pauseResumeBuilder);

    pauseResumeBuilder = new CommandBuilder();
    // Repeat current help.
    pauseResumeBuilder.setType(city.drill.app.action.model2.ProgramStep.HELP_REPEAT);
    // Repeating help only switches when help is already in the last stacked command's hierarchy;
    // otherwise it goes back to that command, as on-demand recognition does (the command has no
    // next action to fall through to).
    pauseResumeBuilder.addAction(
        ActionFactory.conditionWithElseAndArgsAction(
            city.drill.app.action.model2.ConditionType.LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY,
            ActionFactory.switchCommandAction(city.drill.app.action.model2.ProgramStep.VOICE_HELP, city.drill.app.action.model2.ProgramStep.HELP_REPEAT),
            ActionFactory.exitPauseModeAction(),
            city.drill.app.action.model2.ProgramStep.VOICE_HELP_CUSTOM
        )
    );
    commandBuilder.addChild(pauseResumeBuilder);

    pauseResumeBuilder = new CommandBuilder();
    // RECOGNIZE_ON_DEMAND and TYPE_TEXT_ON_DEMAND each hold one action that checks the last
    // command for the step's own type, so nothing else in their behaviour is decided here.
    pauseResumeBuilder.setType(city.drill.app.action.model2.ProgramStep.RECOGNIZE_ON_DEMAND);
    pauseResumeBuilder.addAction(
        ActionFactory.lastCommandHasCommandAction(city.drill.app.action.model2.ProgramStep.RECOGNIZE_ON_DEMAND)
    );
    commandBuilder.addChild(pauseResumeBuilder);

    pauseResumeBuilder = new CommandBuilder();
    pauseResumeBuilder.setType(city.drill.app.action.model2.ProgramStep.TYPE_TEXT_ON_DEMAND);
    pauseResumeBuilder.addAction(
        ActionFactory.lastCommandHasCommandAction(city.drill.app.action.model2.ProgramStep.TYPE_TEXT_ON_DEMAND)
    );
    commandBuilder.addChild(pauseResumeBuilder);

    return commandBuilder;
  }

  /**
   * Builds one long-press help child typed voiceHelpCommand. The condition arguments are
   * VOICE_HELP_CUSTOM, plus customHelpCommand when it is non-null. If the last stacked command's
   * hierarchy holds them, the combined action pops from the stack, pushes to it, and switches to
   * VOICE_HELP_CUSTOM; otherwise it switches to VOICE_HELP. For example, with
   * VOICE_HELP_ALTERNATIVE_FOR_PAUSED_STATE the else branch targets VOICE_HELP and then that step.
   */
  public static CommandBuilder buildVoiceHelp(CommandType voiceHelpCommand, CommandType customHelpCommand) {
    CommandBuilder pauseManualLongBuilder = new CommandBuilder();
    pauseManualLongBuilder.setType(voiceHelpCommand);

    // The three null checks on customHelpCommand must stay in step, so that the condition
    // arguments list the same extra step as both switch paths. The pop is placed before the push
    // inside a single combined action.
    pauseManualLongBuilder.addAction(
        ActionFactory.conditionWithElseAndArgsAction(
            city.drill.app.action.model2.ConditionType.LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY,
            ActionFactory.combinedAction(
                ActionFactory.popCommandFromStackAction(),
                ActionFactory.pushCommandToStackAction(),
                ActionFactory.switchCommandAction(
                    customHelpCommand == null
                        ? new CommandType[]{city.drill.app.action.model2.ProgramStep.VOICE_HELP_CUSTOM}
                        : new CommandType[]{city.drill.app.action.model2.ProgramStep.VOICE_HELP_CUSTOM, customHelpCommand}
                )
            ),
            ActionFactory.switchCommandAction(
                customHelpCommand == null
                    ? new CommandType[]{city.drill.app.action.model2.ProgramStep.VOICE_HELP}
                    : new CommandType[]{city.drill.app.action.model2.ProgramStep.VOICE_HELP, customHelpCommand}
            ),
            customHelpCommand == null
                ? new Object[]{city.drill.app.action.model2.ProgramStep.VOICE_HELP_CUSTOM}
                : new Object[]{city.drill.app.action.model2.ProgramStep.VOICE_HELP_CUSTOM, customHelpCommand}
        )
    );

    return pauseManualLongBuilder;
  }
}
