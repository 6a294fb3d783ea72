/*
 * Base for settings rows backed by an updater: it keeps the updater in an observable holder, shows
 * the message for the updater's name as a subtitle, and enables the row only while the updater
 * matches the current program.
 */
package city.drill.app.learning.selection.item;

import city.drill.app.actions.MessageType;
import city.drill.app.binding.ObservableValue;
import city.drill.app.item.BaseItem;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.program.rule.Updater;

import io.reactivex.Flowable;

public abstract class LearningProgramItem<ITEM extends Updater> extends BaseItem {

	final ObservableValue<ITEM> itemHolder = new ObservableValue<>();

	public LearningProgramItem(ITEM item, ItemType itemTyoe) {
		super(itemTyoe);
		// The holder is filled before bindActions, which reads getItem() to find the subtitle
		// message.
		itemHolder.setValue(item);
		bindActions();
	}

	private void bindActions() {
		bindLearningProgramState(getItem().name);
	}

	public <T extends LearningProgramItem> T bindLearningProgram(Flowable<LearningProgram> learningProgramStream) {
		// enabled is recomputed whenever either the program or the held updater emits.
		bindEnabled(
				Flowable.combineLatest(learningProgramStream, itemHolder.observe(), (learningProgram, item) ->
						item.matches(learningProgram)
				)
		);
		return (T) this;
	}

	public ITEM getItem() {
		return itemHolder.getValue();
	}

	protected void bindLearningProgramState(MessageType type) {
		// subtitle is optional, and can be skipped
		addDisposable(
				(type.isDefined() ? MessageAccessor.message(type).observe() : Flowable.<CharSequence>empty())
						.subscribe(this::setSubtitle)
		);
	}

}
