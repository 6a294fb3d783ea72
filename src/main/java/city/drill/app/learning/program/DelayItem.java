/*
 * A scenario step that waits for a set duration, either plainly or adaptively, unless a global
 * flag asks to skip the wait. Its immutable fields come from the nested builder, and createAction
 * turns them into a conditional action when a program is assembled. The builder can also start
 * from an existing item, so one field can be changed while the rest are kept.
 */
package city.drill.app.learning.program;

import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedAsyncAction;
import city.drill.app.action.model.lesson.flow.condition.NotOperationCondition;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.w.delay.DelayExplicitAction;
import city.drill.app.k0.l.c.b.w.delay.DelayExplicitAdaptiveAction;
import city.drill.app.k0.l.c.b.y.flag.LearningFlag;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.condition.HasOneOfFlagsCondition;
import city.drill.app.k0.l.c.b.level.DataLevel;

public class DelayItem extends ScenarioItem {

	public final long duration;

	/**
	 * When true, createAction builds a DelayExplicitAdaptiveAction with the same duration instead
	 * of a DelayExplicitAction.
	 */
	public final boolean adaptive;
	public final boolean adaptiveSupported;

	@Override
	protected String describeState() {
		// Puts this item's fields in front of the base flags, so toString shows the whole state
		// inside one braced block.
		return "duration=" + duration +
				", adaptive=" + adaptive +
				", adaptiveSupported=" + adaptiveSupported +
				", " + super.describeState();
	}

	@Override
	public Action createAction(LearningProgram learningProgram, Command.CommandBuilder commandBuilder) {
		// The delay runs only while neither skip flag is set; otherwise the skip flag is cleared instead
		return new CombinedAsyncAction(ConditionAction.of(
				new NotOperationCondition(new HasOneOfFlagsCondition(DataLevel.GLOBAL,
						LearningFlag.SKIP_DELAY, LearningFlag.MANUAL_STEP_ACTIVATION)),
				adaptive ?
						new DelayExplicitAdaptiveAction(duration) :
						new DelayExplicitAction(duration),
				new RemoveFlagsAction(DataLevel.GLOBAL, LearningFlag.SKIP_DELAY)));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!super.equals(o)) return false;
		// The cast cannot fail because super.equals has already required the exact same runtime
		// class.
		DelayItem delayItem = (DelayItem) o;
		return duration == delayItem.duration && adaptive == delayItem.adaptive && adaptiveSupported == delayItem.adaptiveSupported;
	}

	private DelayItem(Builder builder) {
		super(builder);
		duration = builder.duration;
		adaptive = builder.adaptive;
		adaptiveSupported = builder.adaptiveSupported;
	}

	public static final class Builder extends ScenarioItem.Builder<Builder, DelayItem, DelayItem> {

		private long duration;
		private boolean adaptive;
		private boolean adaptiveSupported;

		/**
		 * Copies every field of an existing item, base flags included, so a changed copy can be
		 * built without touching the original.
		 */
		public Builder(DelayItem item) {
			super(item);
			this.duration = item.duration;
			this.adaptive = item.adaptive;
			this.adaptiveSupported = item.adaptiveSupported;
		}

		public Builder() {
		}

		public Builder setDuration(long duration) {
			this.duration = duration;
			return this;
		}

		public Builder setAdaptive(boolean adaptive) {
			this.adaptive = adaptive;
			return this;
		}

		public Builder setAdaptiveSupported(boolean adaptiveSupported) {
			this.adaptiveSupported = adaptiveSupported;
			return this;
		}

		@Override
		public DelayItem build() {
			return new DelayItem(this);
		}
	}
}
