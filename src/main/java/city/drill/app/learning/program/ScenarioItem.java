/*
 * The abstract base of every scenario step: four behaviour flags shared by all items, value
 * equality over those flags, and a toString built from the type name and describeState, which
 * subclasses extend. Each subclass supplies createAction, which turns the item into an engine
 * action for a given program. All builders share one self-typed base, so base setters chain
 * straight into subclass setters.
 */
package city.drill.app.learning.program;

import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.util.ClassNames;

public abstract class ScenarioItem {

	public final boolean enabled;
	public final boolean allowed;
	public final boolean persistentStep;
	public final boolean manualActivationAllowed;

	protected ScenarioItem(Builder<? extends Builder, ? extends ScenarioItem, ? extends ScenarioItem> builder) {
		this.enabled = builder.enabled;
		this.allowed = builder.allowed;
		this.persistentStep = builder.persistentStep;
		this.manualActivationAllowed = builder.manualActivationAllowed;
	}

	protected String describeState(){
		return "enabled=" + enabled +
				", allowed=" + allowed +
				", persistentStep=" + persistentStep +
				", manualActivationAllowed=" + manualActivationAllowed;
	}

	protected String typeName(){
		return ClassNames.getSimpleName(getClass());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires an exact runtime class match; the subclass equals methods rely on this check
		// before they cast.
		if (o == null || getClass() != o.getClass()) return false;
		ScenarioItem item = (ScenarioItem) o;
		return enabled == item.enabled &&
				allowed == item.allowed &&
				persistentStep == item.persistentStep &&
				manualActivationAllowed == item.manualActivationAllowed;
	}

	@Override
	public int hashCode() {
		// A 31-based combination of the four flags, each counted as 0 or 1; with all four true it
		// is 31^3+31^2+31+1 = 30784. The subclasses shown keep this hash, and it stays consistent
		// with their equals because equal items share these flags.
		int result = enabled ? 1 : 0;
		result = 31 * result + (allowed ? 1 : 0);
		result = 31 * result + (persistentStep ? 1 : 0);
		result = 31 * result + (manualActivationAllowed ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return typeName() + "{" +
				describeState() +
				'}';
	}

	public abstract Action createAction(LearningProgram learningProgram,
	                                    Command.CommandBuilder commandBuilder);

	public static abstract class Builder<B extends Builder, T extends ScenarioItem, T2 extends ScenarioItem> {
		private boolean enabled;
		/**
		 * Only allowed defaults to true, so a fresh item is disabled, not persistent and not
		 * manually activatable.
		 */
		private boolean allowed = true;
		private boolean persistentStep;
		private boolean manualActivationAllowed;

		public Builder(T2 item) {
			this.enabled = item.enabled;
			this.allowed = item.allowed;
			this.persistentStep = item.persistentStep;
			this.manualActivationAllowed = item.manualActivationAllowed;
		}

		public Builder() {
		}

		public B setEnabled(boolean enabled) {
			this.enabled = enabled;
			return self();
		}

		public B setAllowed(boolean allowed) {
			this.allowed = allowed;
			return self();
		}

		public B setPersistentStep(boolean persistentStep) {
			this.persistentStep = persistentStep;
			return self();
		}

		public B setManualActivationAllowed(boolean manualActivationAllowed) {
			this.manualActivationAllowed = manualActivationAllowed;
			return self();
		}

		public abstract T build();

		/**
		 * An unchecked cast; B must be the concrete builder's own class for chained setters to
		 * return the right type.
		 */
		public B self() {
			return (B) this;
		}
	}
}
