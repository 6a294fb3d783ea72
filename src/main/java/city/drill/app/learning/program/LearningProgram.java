/*
 * An immutable learning program: a named, possibly hidden list of scenario items plus updaters,
 * created only through its builder. The builder either starts empty or copies an existing program
 * into fresh lists. It lets callers add, replace or transform items by index, and build() passes
 * the three message fields through null checks before wrapping the lists read-only. ReplayItem
 * reads the smoothing flag and the item list of the finished program when it builds its actions.
 */
package city.drill.app.learning.program;

import city.drill.app.program.rule.Updater;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LearningProgram {

	/**
	 * Shared fallback program: hidden, with NONE as both name and linked name, and a single
	 * enabled placeholder step that is persistent and may be activated manually.
	 */
	public static final LearningProgram EMPTY = new LearningProgram.Builder()
			.setName(PromptId.NONE)
			.setLinkedFastLearningProgramName(PromptId.NONE)
			.setHidden(true)
			.addScenarioItem(
					new PlaceholderItem.Builder()
							.setManualActivationAllowed(true)
							.setPersistentStep(true)
							.setEnabled(true)
							.build())
			.build();


	public final MessageType name;
	public final MessageType description;
	public final MessageType linkedFastLearningProgramName;
	/**
	 * ReplayItem reads this flag to work out whether it is first or last among the enabled replay
	 * and delay items.
	 */
	public final boolean smoothPlaybackEnabled;
	public final boolean hidden;

	public final List<ScenarioItem> learningProgramScenarioItems;
	public final List<Updater> learningProgramUpdaters;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires an exact class match rather than an instanceof check.
		if (o == null || LearningProgram.class != o.getClass()) {
			return false;
		}
		LearningProgram that = (LearningProgram) o;
		return smoothPlaybackEnabled == that.smoothPlaybackEnabled &&
				hidden == that.hidden &&
				ObjectUtils.areEqual(name, that.name) &&
				ObjectUtils.areEqual(description, that.description) &&
				ObjectUtils.areEqual(linkedFastLearningProgramName, that.linkedFastLearningProgramName) &&
				ObjectUtils.areEqual(learningProgramScenarioItems, that.learningProgramScenarioItems) &&
				ObjectUtils.areEqual(learningProgramUpdaters, that.learningProgramUpdaters);
	}

	@Override
	public String toString() {
		return "LearningProgram{" +
				"name=" + name +
				", description=" + description +
				", linkedFastLearningProgramName=" + linkedFastLearningProgramName +
				", smoothPlaybackEnabled=" + smoothPlaybackEnabled +
				", learningProgramScenarioItems=" + learningProgramScenarioItems +
				", learningProgramUpdaters=" + learningProgramUpdaters +
				'}';
	}

	private LearningProgram(Builder builder) {
		// A fresh builder leaves name and linkedFastLearningProgramName null and both go through
		// checkNotNull, so callers must set them; description defaults to PromptId.NONE.
		this.name = Preconditions.checkNotNull(builder.name);
		this.description = Preconditions.checkNotNull(builder.description);
		this.linkedFastLearningProgramName = Preconditions.checkNotNull(builder.linkedFastLearningProgramName);
		this.smoothPlaybackEnabled = builder.smoothPlaybackEnabled;
		this.hidden = builder.hidden;
		// Collections.unmodifiableList gives a read-only view over the builder's own list, not a
		// copy, so items added through the same builder after build() also appear here.
		this.learningProgramScenarioItems = Collections.unmodifiableList(builder.learningProgramScenarioItems);
		this.learningProgramUpdaters = Collections.unmodifiableList(builder.learningProgramUpdaters);
	}


	public static final class Builder {
		private MessageType name;
		private MessageType description = PromptId.NONE;
		private MessageType linkedFastLearningProgramName;
		private boolean smoothPlaybackEnabled = false;
		private boolean hidden = false;
		private List<ScenarioItem> learningProgramScenarioItems = new ArrayList<>();
		private List<Updater> learningProgramUpdaters = new ArrayList<>();

		public Builder(LearningProgram learningProgram) {
			this.name = learningProgram.name;
			this.description = learningProgram.description;
			this.linkedFastLearningProgramName = learningProgram.linkedFastLearningProgramName;
			this.smoothPlaybackEnabled = learningProgram.smoothPlaybackEnabled;
			this.hidden = learningProgram.hidden;
			// These are fresh copies, so edits made through this builder never reach the source
			// program's lists.
			this.learningProgramScenarioItems = new ArrayList<>(learningProgram.learningProgramScenarioItems);
			this.learningProgramUpdaters = new ArrayList<>(learningProgram.learningProgramUpdaters);
		}


		public Builder() {
		}

		public Builder setName(MessageType name) {
			this.name = name;
			return this;
		}

		public Builder setDescription(MessageType description) {
			this.description = description;
			return this;
		}

		public Builder setLinkedFastLearningProgramName(MessageType linkedFastLearningProgramName) {
			this.linkedFastLearningProgramName = linkedFastLearningProgramName;
			return this;
		}

		public Builder setSmoothPlaybackEnabled(boolean smoothPlaybackEnabled) {
			this.smoothPlaybackEnabled = smoothPlaybackEnabled;
			return this;
		}

		public Builder setHidden(boolean hidden) {
			this.hidden = hidden;
			return this;
		}

		public Builder addScenarioItem(ScenarioItem scenarioItem) {
			this.learningProgramScenarioItems.add(scenarioItem);
			return this;
		}

		/**
		 * Replaces the item at idx. An index outside the current list makes ArrayList.set throw
		 * IndexOutOfBoundsException, so the slot must have been added first.
		 */
		public Builder setScenarioItem(int idx, ScenarioItem scenarioItem) {
			this.learningProgramScenarioItems.set(idx, scenarioItem);
			return this;
		}

		/**
		 * Reads the item at the index, passes it to updateFunc and stores the returned item in the
		 * same slot; the index must already exist.
		 */
		public Builder updateScenarioItem(int indexToUpdate, hu.akarnokd.rxjava2.functions.PlainFunction<ScenarioItem, ScenarioItem> updateFunc) {
			ScenarioItem update = updateFunc.apply(learningProgramScenarioItems.get(indexToUpdate));
			return setScenarioItem(indexToUpdate, update);
		}

		public Builder addUpdater(Updater updater) {
			this.learningProgramUpdaters.add(updater);
			return this;
		}

		/**
		 * Empties the updater list, for example after the copy constructor has brought over the
		 * source program's updaters.
		 */
		public Builder clearUpdaters() {
			this.learningProgramUpdaters.clear();
			return this;
		}

		public LearningProgram build() {
			return new LearningProgram(this);
		}
	}
}
