/*
 * Builds three fixed learning programs in one static block. FULL is assembled item by item, and
 * the other two are copies that change individual scenario items by index. HEARING_TRAINING starts
 * from FULL and VOCABULARY_REPLENISHMENT starts from HEARING_TRAINING, so the assignments must
 * stay in this order. Each index update casts the old item to a DelayItem or ReplayItem.
 * Inserting, removing or reordering items in FULL therefore shifts which item each index hits, and
 * a cast can then fail with ClassCastException or change the wrong step.
 */
package city.drill.app.books.main.data.api.content.presets;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.learning.program.DelayItem;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.PlaceholderItem;
import city.drill.app.learning.program.ReplayItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.actions.PromptId;

import java.util.concurrent.TimeUnit;

public class LearningProgramPresets {
	/**
	 * Thirteen items, indices 0 to 12. 0 foreign text at the top, 1 native text at the bottom, 2
	 * persistent foreign replay, 3 disabled foreign text, 4 delay 2000 ms, 5 foreign replay at
	 * speed 55, 6 delay 1000 ms, 7 disabled native text, 8 persistent native replay, 9 foreign
	 * replay at speed 80, 10 disabled foreign replay at speed 50, 11 persistent placeholder, 12
	 * adaptive delay 2000 ms.
	 */
	public static final LearningProgram FULL;
	/**
	 * FULL with delay 4 shortened to 1000 ms, delay 6 and replay 9 (speed 80) disabled, and delay
	 * 12 at 1000 ms and no longer adaptive.
	 */
	public static final LearningProgram HEARING_TRAINING;
	public static final LearningProgram VOCABULARY_REPLENISHMENT;

	static {
		// Durations are in milliseconds, so TimeUnit.SECONDS.toMillis(2L) gives 2000.
		FULL = new LearningProgram.Builder()
			.setName(PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL)
			.setLinkedFastLearningProgramName(PromptId.NONE)

			.setDescription(PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_MAXIMUM_DESCRIPTION)
			.addScenarioItem(
				new TextPartItem.Builder()
					.setContentType(ContentKind.FOREIGN)
					.setDisplayType(ActiveLearningPosition.TOP)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new TextPartItem.Builder()
					.setContentType(ContentKind.NATIVE)
					.setDisplayType(ActiveLearningPosition.BOTTOM)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new ReplayItem.DefaultBuilder()
					.setContentType(ContentKind.FOREIGN)
					.setReplaySupported(false)
					.setPersistentStep(true)
					.setManualActivationAllowed(true)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new TextPartItem.Builder()
					.setContentType(ContentKind.FOREIGN)
					.setDisplayType(ActiveLearningPosition.TOP)
					.setEnabled(false)
					.build()
			)

			.addScenarioItem(
				new DelayItem.Builder()
					.setDuration(TimeUnit.SECONDS.toMillis(2L))
					.setAdaptiveSupported(true)
					.setAdaptive(false)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new ReplayItem.DefaultBuilder()
					.setContentType(ContentKind.FOREIGN)
					.setPlaybackSpeed(55)
					.setManualActivationAllowed(true)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new DelayItem.Builder()
					.setDuration(TimeUnit.SECONDS.toMillis(1L))
					.setAdaptiveSupported(true)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new TextPartItem.Builder()
					.setContentType(ContentKind.NATIVE)
					.setDisplayType(ActiveLearningPosition.BOTTOM)
					.setEnabled(false)
					.build()
			)

			.addScenarioItem(
				new ReplayItem.DefaultBuilder()
					.setContentType(ContentKind.NATIVE)
					.setReplaySupported(false)
					.setPlaybackSpeedSupported(false)
					.setPersistentStep(true)
					.setManualActivationAllowed(true)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new ReplayItem.DefaultBuilder()
					.setContentType(ContentKind.FOREIGN)
					.setPlaybackSpeed(80)
					.setReplaySupported(false)
					.setManualActivationAllowed(true)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new ReplayItem.DefaultBuilder()
					.setContentType(ContentKind.FOREIGN)
					.setPlaybackSpeed(50)
					.setReplaySupported(false)
					.setManualActivationAllowed(true)
					.setEnabled(false)
					.build()
			)

			.addScenarioItem(
				new PlaceholderItem.Builder()
					.setManualActivationAllowed(true)
					.setPersistentStep(true)
					.setEnabled(true)
					.build()
			)

			.addScenarioItem(
				new DelayItem.Builder()
					.setDuration(TimeUnit.SECONDS.toMillis(2L))
					.setAdaptiveSupported(true)
					.setAdaptive(true)
					.setEnabled(true)
					.build()
			)

			.build();
		// Derived programs replace scenario items of their base program by index.
		HEARING_TRAINING = new LearningProgram.Builder(FULL)
			.setName(
				PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING
			).setDescription(
				PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING_DESCRIPTION
			)

			.updateScenarioItem(4, scenarioItem ->
				new DelayItem.Builder((DelayItem) scenarioItem)
					.setDuration(TimeUnit.SECONDS.toMillis(1L))
					.build())

			.updateScenarioItem(6, scenarioItem ->
				new DelayItem.Builder((DelayItem) scenarioItem)
					.setEnabled(false).build())

			.updateScenarioItem(9, scenarioItem ->
				new ReplayItem.DefaultBuilder((ReplayItem) scenarioItem)
					.setEnabled(false).build())

			.updateScenarioItem(12, scenarioItem ->
				new DelayItem.Builder((DelayItem) scenarioItem)
					.setDuration(TimeUnit.SECONDS.toMillis(1L))
					.setAdaptive(false)
					.build())

			.build();
		// Starts from HEARING_TRAINING, so items 4, 6 and 12 keep its changes. It then disables
		// replay 5 (speed 55) and enables replay 9 (speed 80) again, which HEARING_TRAINING had
		// switched off.
		VOCABULARY_REPLENISHMENT = new LearningProgram.Builder(HEARING_TRAINING)
			.setName(
				PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT
			).setDescription(
				PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT_DESCRIPTION
			)

			.updateScenarioItem(5, scenarioItem ->
				new ReplayItem.DefaultBuilder((ReplayItem) scenarioItem)
					.setEnabled(false).build())

			.updateScenarioItem(9, scenarioItem ->
				new ReplayItem.DefaultBuilder((ReplayItem) scenarioItem)
					.setEnabled(true).build())

			.build();
	}
}
