/*
 * Builds a recognition command tree with three levels. The root takes the caller's CommandType,
 * and its only action switches to a MAIN child. MAIN adds phrase alternatives, repeats the
 * recognition result and switches to DONE. DONE pops the command from the stack. Every condition
 * and action is tied to the one contentType passed in, and promptBeforeRecognition changes only
 * two flags of one nested alternative action. The tree is returned as a builder, not built.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.Condition;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;

public class RecognitionTreeBuilder {
    public static Command.CommandBuilder buildRecognitionTree(
            CommandType commandType,
            ContentType contentType,
            boolean promptBeforeRecognition
    ) {
        // The root's switch names ProgramStep.MAIN, the type set on mainCommand below, so the two
        // have to stay equal.
        final Command.CommandBuilder recognitionCommand =
                new Command.CommandBuilder();

        recognitionCommand.setType(commandType);
        recognitionCommand.addAction(ActionFactory.switchCommandAction(ProgramStep.MAIN));

        final Command.CommandBuilder mainCommand = new Command.CommandBuilder();

        mainCommand.setType(ProgramStep.MAIN);

        // Outer branch: a MANUAL_ALTERNATIVE test for contentType, refined by a nested condition;
        // its then-branch runs both alternative actions and its else-branch adds a translation
        // variant instead.
        final BranchCondition.Builder manualAlternativeCondition = new BranchCondition.Builder();

        manualAlternativeCondition.setType(ConditionType.MANUAL_ALTERNATIVE);
        manualAlternativeCondition.setContentType(contentType);

        // The nested condition is an OR-operator condition of type ABSENT that wraps one NOT
        // condition on POTENTIAL_TRANSLATION_VARIANT_RESULT; each inner condition is built and
        // attached before its parent is built.
        final LogicalCondition.Builder absentOrCondition =
                new Condition.Builder().withOperator(LogicOperator.OR);

        absentOrCondition.setType(ConditionType.ABSENT);

        final LogicalCondition.Builder notTranslationVariantCondition =
                new Condition.Builder().withOperator(LogicOperator.NOT);

        notTranslationVariantCondition.setType(ConditionType.POTENTIAL_TRANSLATION_VARIANT_RESULT);
        notTranslationVariantCondition.setArguments(new Object[]{
                contentType,
                Boolean.TRUE,
                Boolean.TRUE,
                Boolean.FALSE
        });

        absentOrCondition.addCondition((Condition) notTranslationVariantCondition.build());
        manualAlternativeCondition.addCondition((Condition) absentOrCondition.build());

        // Two slots: slot 0 adds a partial-text alternative unconditionally, and slot 1 adds
        // another only under its own condition; combinedAction receives them in this order.
        final Action[] alternativeActions = new Action[2];

        alternativeActions[0] = ActionFactory.addPhrasePartialTextAlternativeAction(
                contentType,
                false,
                false,
                false,
                false,
                false,
                true,
                false,
                false,
                true,
                false,
                false,
                true
        );

        // Guard for slot 1: ABSENT wrapping NOT LAST_RECOGNITION_SCORE_ADVANCED; only a
        // then-action is set, and no else action.
        final BranchCondition.Builder absentCondition = new BranchCondition.Builder();

        absentCondition.setType(ConditionType.ABSENT);

        final LogicalCondition.Builder notAdvancedScoreCondition =
                new Condition.Builder().withOperator(LogicOperator.NOT);

        notAdvancedScoreCondition.setType(ConditionType.LAST_RECOGNITION_SCORE_ADVANCED);
        // Eight positional arguments: contentType, then six flags of which only the last is true,
        // and a trailing null.
        notAdvancedScoreCondition.setArguments(new Object[]{
                contentType,
                Boolean.FALSE,
                Boolean.FALSE,
                Boolean.FALSE,
                Boolean.FALSE,
                Boolean.FALSE,
                Boolean.TRUE,
                null
        });

        absentCondition.addCondition((Condition) notAdvancedScoreCondition.build());

        // promptBeforeRecognition decides which of the eighth and ninth flags is true: true sets
        // the eighth and clears the ninth, false does the reverse, so exactly one of them is set.
        alternativeActions[1] = ActionFactory.conditionFromDescriptorAction(
                absentCondition
                        .setThenAction(
                                ActionFactory.addPhrasePartialTextAlternativeAction(
                                        contentType,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        promptBeforeRecognition,
                                        !promptBeforeRecognition,
                                        false,
                                        true,
                                        false
                                )
                        )
                        .build()
        );

        // Added before the repeat action, so MAIN lists the alternative step first.
        mainCommand.addAction(
                ActionFactory.combinedAction(new Action[]{
                        ActionFactory.conditionFromDescriptorAction(
                                manualAlternativeCondition
                                        .setThenAction(ActionFactory.combinedAction(alternativeActions))
                                        .setElseAction(
                                                ActionFactory.addPhraseTranslationVariantAction(
                                                        contentType,
                                                        false,
                                                        false,
                                                        true,
                                                        true
                                                )
                                        )
                                        .build()
                        )
                })
        );

        mainCommand.addAction(
                ActionFactory.repeatRecognitionResultAction(
                        contentType,
                        false,
                        false,
                        false,
                        false,
                        true,
                        true,
                        false
                )
        );

        // Last action of MAIN and the only switch to DONE in this tree.
        mainCommand.addAction(ActionFactory.switchCommandAction(ProgramStep.DONE));

        recognitionCommand.addChild(mainCommand);

        final Command.CommandBuilder doneCommand = new Command.CommandBuilder();

        doneCommand.setType(ProgramStep.DONE);

        // DONE has one action, a combined action that pops the command from the stack.
        doneCommand.addAction(ActionFactory.combinedAction(ActionFactory.popCommandFromStackAction()));

        recognitionCommand.addChild(doneCommand);

        return recognitionCommand;
    }
}
