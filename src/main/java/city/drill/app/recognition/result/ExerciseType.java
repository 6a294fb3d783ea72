/*
 * Enumerates exercise kinds, each pairing a short abbreviation, a string resource id for its title
 * and a Command. Each Command is built once, when the enum class initialises, by calling a flow
 * factory and then build(). getCommand hands that one instance to every caller.
 */
package city.drill.app.recognition.result;

import city.drill.app.R;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.flow2.DialogTreeFactory;
import city.drill.app.flow2.OverviewFlowFactory;
import city.drill.app.flow2.PhraseFlows;
import city.drill.app.flow2.StartTreeBuilder;

public enum ExerciseType
{
	PASSIVE_DICTIONARY("PD", R.string.passive_dictionary_new_material, OverviewFlowFactory.buildSetupFlow().build()),
	PASSIVE_DICTIONARY_REPETITION("PDR", R.string.passive_dictionary_repetition, OverviewFlowFactory.buildOverviewFlow().build()),
	ACTIVE_DICTIONARY("AD", R.string.active_dictionary_new_material, DialogTreeFactory.createOperationalSuggestionTree().build()),
	ACTIVE_DICTIONARY_REPETITION("ADR", R.string.active_dictionary_repetition, DialogTreeFactory.createCombinedTree().build()),
	TEST_NATIVE_CONTENT("TNC", R.string.test_native_content, PhraseFlows.buildNativeFlow().build()),
	TEST_FOREIGN_CONTENT("TFC", R.string.test_foreign_content, PhraseFlows.buildForeignFlow().build()),
	/**
	 * EMPTY carries title id 0 and the start tree built for native content.
	 */
	EMPTY("EMP", 0, StartTreeBuilder.buildStartTree(ContentKind.NATIVE).build());

	String mAbbreviation;
	int mTitleStringConstantId;
	Command mCommand;

	ExerciseType(String pAbbreviation, int pTitleStringConstantId, Command pCommand)
	{
		mAbbreviation = pAbbreviation;
		mTitleStringConstantId = pTitleStringConstantId;
		mCommand = pCommand;
	}

	public Command getCommand()
	{
		return mCommand;
	}
}
