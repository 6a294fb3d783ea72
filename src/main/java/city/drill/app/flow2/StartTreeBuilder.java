/*
 * Builds the start command tree for one content type. BasketFlowBuilder's start service, given
 * that type twice, becomes the root, and its action switches to a START step. START plays the
 * course-name program message with a PHRASE hint only under FIRST_SECTION, then marks the program
 * done. A VOICE_HELP child receives the type and its opposite side.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.actions.PromptId;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.recognition.result.HintType;

public class StartTreeBuilder {
    public static Command.CommandBuilder buildStartTree(
            ContentType contentType
    ) {
        final Command.CommandBuilder startCommand = BasketFlowBuilder
                .startService(
                        contentType,
                        contentType
                );

        startCommand.addAction(ActionFactory.switchCommandAction(ProgramStep.START));

        final Command.CommandBuilder initialCommand = new Command.CommandBuilder();

        initialCommand.setType(ProgramStep.START);

        initialCommand.addAction(
                ActionFactory.conditionAction(
                        ConditionType.FIRST_SECTION,
                        ActionFactory.setViewStateAndPlayAction(
                                FeedbackType.PROGRAM_MESSAGE,
                                PromptId.COURSE_NAME,
                                HintType.PHRASE
                        )
                )
        );

        initialCommand.addAction(ActionFactory.doneProgramAction());

        startCommand.addChild(initialCommand);

        // invertContentType returns null for a type with no side, such as PROGRAM_MESSAGE, and
        // VOICE_HELP then gets null as its second type.
        startCommand.addChild(
                VoiceFlowBuilder.VOICE_HELP(
                        ProgramStep.VOICE_HELP,
                        contentType,
                        ContentTypeResolver.invertContentType(contentType)
                )
        );

        return startCommand;
    }
}
