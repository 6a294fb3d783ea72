/*
 * Builds the command tree for repeating a pair of phrases with a speaker, along with the shared
 * rule that ends such repetition on failure. buildPlanRules returns an unbuilt root builder whose
 * children are steps linked by switch actions. START picks one of two repetition loops, and each
 * loop leaves through buildFailureRules to its own finishing step. The finishing steps and
 * HELP_NEXT announce the end and switch to the caller's next question types.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionCondition;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEventType;

public class SectionRulesFactory
{

	public static Command.CommandBuilder buildPlanRules(CommandType commandType,
	                                                    ContentType firstQuestionPlayType,
	                                                    ContentType secondQuestionPlayType,
	                                                    CommandType... nextQuestionTypes)
	{
		// The root step does nothing but switch to START.
		Command.CommandBuilder planBuilder = new Command.CommandBuilder();
		planBuilder.setType(commandType);
		planBuilder.addAction(ActionFactory.switchCommandAction(ProgramStep.START));

		Command.CommandBuilder startCommandBuilder = new Command.CommandBuilder();
		startCommandBuilder.setType(ProgramStep.START);
		// The counter is reset before anything plays, so the failure limits checked in
		// buildFailureRules count from zero for this run.
		startCommandBuilder.addAction(ActionFactory.resetPhraseCountersAction(StatisticKey.REPETITION_WITH_SPEAKER));
		startCommandBuilder.addAction(ActionFactory.notifyAction(TrainingEventType.PHRASE_REPETITION_WITH_SPEAKER_STARTED));

		// The branch is fixed when the tree is built, not at play time. The boolean argument below
		// is computed once from secondQuestionPlayType, so the plan always takes REPETITION for
		// foreign content and REPETITION_ALTERNATE otherwise.
		Action ifBlock  = ActionFactory.switchCommandAction(ProgramStep.REPETITION);
		Action elseBlock = ActionFactory.switchCommandAction(ProgramStep.REPETITION_ALTERNATE);

		// Для иностранного контента - REPETITION, иначе - REPETITION_ALTERNATE
		startCommandBuilder.addAction(ActionFactory.conditionWithElseAndArgsAction(
			ConditionType.BOOLEAN, ifBlock, elseBlock, ContentTypeResolver.selectNative(secondQuestionPlayType) == ContentKind.FOREIGN
		));
		planBuilder.addChild(startCommandBuilder);

		// Дважды проигрываем вторую фразу
		Command.CommandBuilder commandBuilder = new Command.CommandBuilder();
		// Each pass plays the second phrase twice and counts both statistics. It then checks the
		// failure limits and ends by switching to this same step again, which forms the loop.
		commandBuilder.setType(ProgramStep.REPETITION);
		commandBuilder.addAction(ActionFactory.playPhraseAction(secondQuestionPlayType));
		commandBuilder.addAction(ActionFactory.playPhraseAction(secondQuestionPlayType));
		commandBuilder.addAction(ActionFactory.incrementPhraseCounterAction(StatisticKey.REPETITION_WITH_SPEAKER, StatisticKey.PLAYED_CORRECT_ANSWER));
		commandBuilder.addAction(buildFailureRules(ProgramStep.DONE));
		commandBuilder.addAction(ActionFactory.switchCommandAction(ProgramStep.REPETITION));
		planBuilder.addChild(commandBuilder);

		// Завершение: проигрываем обе фразы и переходим к следующему вопросу
		commandBuilder = new Command.CommandBuilder();
		// DONE plays both phrases once more and counts only PLAYED_CORRECT_ANSWER, leaving
		// REPETITION_WITH_SPEAKER untouched.
		commandBuilder.setType(ProgramStep.DONE);
		commandBuilder.addAction(ActionFactory.playPhraseAction(firstQuestionPlayType));
		commandBuilder.addAction(ActionFactory.playPhraseAction(secondQuestionPlayType));
		commandBuilder.addAction(ActionFactory.incrementPhraseCounterAction(StatisticKey.PLAYED_CORRECT_ANSWER));
		commandBuilder.addAction(ActionFactory.notifyAction(TrainingEventType.PHRASE_REPETITION_WITH_SPEAKER_ENDED));
		commandBuilder.addAction(ActionFactory.switchCommandAction(nextQuestionTypes));
		planBuilder.addChild(commandBuilder);

		// Первая фраза дважды подряд, затем вторая фраза

		commandBuilder = new Command.CommandBuilder();
		// Like REPETITION, this loop counts both statistics on every pass, but on failure it
		// leaves to DONE_ALTERNATE instead of DONE.
		commandBuilder.setType(ProgramStep.REPETITION_ALTERNATE);

		commandBuilder.addAction(ActionFactory.playPhraseAction(firstQuestionPlayType));
		commandBuilder.addAction(ActionFactory.playPhraseAction(firstQuestionPlayType));
		commandBuilder.addAction(ActionFactory.playPhraseAction(secondQuestionPlayType));
		commandBuilder.addAction(ActionFactory.incrementPhraseCounterAction(StatisticKey.REPETITION_WITH_SPEAKER, StatisticKey.PLAYED_CORRECT_ANSWER));
		commandBuilder.addAction(buildFailureRules(ProgramStep.DONE_ALTERNATE));
		commandBuilder.addAction(ActionFactory.switchCommandAction(ProgramStep.REPETITION_ALTERNATE));
		planBuilder.addChild(commandBuilder);

		// Завершение без повторного проигрывания фраз
		commandBuilder = new Command.CommandBuilder();
		commandBuilder.setType(ProgramStep.DONE_ALTERNATE);
		commandBuilder.addAction(ActionFactory.notifyAction(TrainingEventType.PHRASE_REPETITION_WITH_SPEAKER_ENDED));
		commandBuilder.addAction(ActionFactory.switchCommandAction(nextQuestionTypes));
		planBuilder.addChild(commandBuilder);

		// После подсказки завершаем повторение и переходим к следующему вопросу
		commandBuilder = new Command.CommandBuilder();
		// HELP_NEXT ends the repetition the same way DONE_ALTERNATE does: it plays nothing,
		// announces the end and moves to the next question types.
		commandBuilder.setType( ProgramStep.HELP_NEXT);
		commandBuilder.addAction(ActionFactory.notifyAction(TrainingEventType.PHRASE_REPETITION_WITH_SPEAKER_ENDED));
		commandBuilder.addAction(ActionFactory.switchCommandAction(nextQuestionTypes));
		planBuilder.addChild(commandBuilder);

		// The builder is returned unbuilt, so a caller can add actions or children before building
		// it.
		return planBuilder;
	}

	/**
	 * Builds one switch on the learning result code with three branches: FAILURE, BIG_FAILURE and
	 * MAX_FAILURE. Each branch checks the REPETITION_WITH_SPEAKER counter against the limit stored
	 * under its own statistic key and switches to commandType once that limit is reached. Any
	 * other result code has no branch here.
	 */
	public static Action buildFailureRules(CommandType commandType) {

        ActionCondition.ActionConditionBuilder conditionActionBuilder = new ActionCondition.ActionConditionBuilder();
        conditionActionBuilder.setConditionType(ConditionType.LEARNING_RESULT_CODE);

        // Для каждого кода результата: если счетчик повторений достиг максимума - переход на commandType
        conditionActionBuilder.addAction(
            ActionFactory.conditionAction(
                ConditionType.PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED
                , ActionFactory.switchCommandAction(commandType)
                , new StatisticKey[] { StatisticKey.REPETITION_WITH_SPEAKER }
                , StatisticKey.REPETITION_WITH_SPEAKER_FOR_FAILURE_RESULT_CODE
        ),PhraseResult.ResultCode.FAILURE);

        conditionActionBuilder.addAction(
            ActionFactory.conditionAction(
                ConditionType.PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED
                , ActionFactory.switchCommandAction(commandType)
                , new StatisticKey[] { StatisticKey.REPETITION_WITH_SPEAKER }
                , StatisticKey.REPETITION_WITH_SPEAKER_FOR_BIG_FAILURE_RESULT_CODE
            ),PhraseResult.ResultCode.BIG_FAILURE);

        conditionActionBuilder.addAction(
            ActionFactory.conditionAction(
                ConditionType.PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED
                , ActionFactory.switchCommandAction(commandType)
                , new StatisticKey[] { StatisticKey.REPETITION_WITH_SPEAKER }
                , StatisticKey.REPETITION_WITH_SPEAKER_FOR_MAX_FAILURE_RESULT_CODE
            ),PhraseResult.ResultCode.MAX_FAILURE);


        return ActionFactory.switchConditionAction(conditionActionBuilder.build());
	}

}
