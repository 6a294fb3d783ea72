/*
 * A settings row whose checked state is evaluated from the current program and updater, and which
 * publishes an event each time that state changes after its first value.
 */
package city.drill.app.learning.selection.item;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.selection.item.event.LearningProgramUpdaterTriggeredEvent;
import city.drill.app.program.rule.Updater;

import io.reactivex.Flowable;

public class CheckboxLearningProgramItem extends LearningProgramItem<Updater<Boolean>> {

	public CheckboxLearningProgramItem(Updater<Boolean> item) {
		super(item, ItemType.CHECKBOX);
		bindActions();
	}

	private void bindActions() {

	}

	@Override
	public <T extends LearningProgramItem> T bindLearningProgram(Flowable<LearningProgram> learningProgramStream) {
		// super binds enabled to the updater's matches result.
		super.bindLearningProgram(learningProgramStream);

		// checked follows the updater's evaluate result, recomputed whenever the program or the
		// held updater emits.
		addDisposable(
				Flowable.combineLatest(learningProgramStream, itemHolder.observe(), (learningProgram, booleanItem) ->
								booleanItem.evaluate(learningProgram)
				)
						.subscribe(checked.consumer())
		);

		// publishes an event for each later change of the checked state
		addDisposable(
				learningProgramStream
						.map(lp -> lp.name)
						.take(1)
						.switchMap(name -> checked.observe().skip(1).map(checked ->
								new LearningProgramUpdaterTriggeredEvent<Boolean>(
										name,
										checked,
										getItem()
								)
						))
						.subscribe(this::sendEvent)
		);
		// Unchecked cast; callers get this item back typed as they request.
		return (T) this;
	}
}
