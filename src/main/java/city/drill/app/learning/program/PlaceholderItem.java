/*
 * A scenario step that does nothing when run. createAction returns a blank action and ignores both
 * the program and the command builder, so the step only carries the flags set through its builder.
 */
package city.drill.app.learning.program;

import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.action.command.BlankAction;

public class PlaceholderItem extends city.drill.app.core.lesson.program.model.unit.scenario.ActionScenarioItem {
	@Override
	public Action createAction(LearningProgram learningProgram, Command.CommandBuilder commandBuilder) {
		return new BlankAction();
	}

	private PlaceholderItem(Builder builder) {
		super(builder);
	}

	public static final class Builder extends ScenarioItem.Builder<Builder, PlaceholderItem, PlaceholderItem> {

		public Builder() {
		}

		@Override
		public PlaceholderItem build() {
			return new PlaceholderItem(this);
		}
	}
}
