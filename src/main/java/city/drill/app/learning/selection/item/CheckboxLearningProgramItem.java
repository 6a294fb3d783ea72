package city.drill.app.learning.selection.item;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.selection.item.event.LearningProgramUpdaterTriggeredEvent;
import city.drill.app.program.rule.Updater;

import j.c.i_2;

/**
 * Checkbox row for a Boolean updater; checked mirrors evaluate() against the latest program.
 */
public class CheckboxLearningProgramItem extends LearningProgramItem<Updater<Boolean>> {

	public CheckboxLearningProgramItem(Updater<Boolean> item) {
		super(item, ItemType.CHECKBOX);
		bindActions();
	}

	private void bindActions() {

	}

	@Override
	public <T extends LearningProgramItem> T bindLearningProgram(i_2<LearningProgram> learningProgramStream) {
		super.bindLearningProgram(learningProgramStream);

		addDisposable(
				i_2.z(learningProgramStream, itemHolder.observe(), (learningProgram, booleanItem) ->
								booleanItem.evaluate(learningProgram)
				)
						.y1(checked.consumer())
		);

		// publishes an event for each later change of the checked state
		addDisposable(
				learningProgramStream
						.T0(lp -> lp.name)
						.L1(1)
						.F1(name -> checked.observe().w1(1).T0(checked ->
								new LearningProgramUpdaterTriggeredEvent<Boolean>(
										name,
										checked,
										getItem()
								)
						))
						.y1(this::sendEvent)
		);
		// Unchecked cast back to the caller's requested subtype for chaining.
		return (T) this;
	}
}
