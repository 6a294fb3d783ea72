/*
 * An immutable sticky message naming the learning program, the new value and the updater that
 * produced it.
 */
package city.drill.app.learning.selection.item.event;

import city.drill.app.actions.MessageType;
import city.drill.app.bus.StickyMessage;
import city.drill.app.program.rule.Updater;

public class LearningProgramUpdaterTriggeredEvent<T> extends StickyMessage {

	public final MessageType learningProgramName;
	public final T value;
	public final Updater<T> item;

	/**
	 * The lessonKey argument is stored as learningProgramName; CheckboxLearningProgramItem passes
	 * the program's name here.
	 */
	public LearningProgramUpdaterTriggeredEvent(MessageType lessonKey, T value, Updater<T> item) {
		this.learningProgramName = lessonKey;
		this.value = value;
		this.item = item;
	}

	@Override
	public String toString() {
		return "LearningProgramUpdaterTriggeredEvent{" +
				"learningProgramName=" + learningProgramName +
				", value=" + value +
				", item=" + item +
				'}';
	}
}
