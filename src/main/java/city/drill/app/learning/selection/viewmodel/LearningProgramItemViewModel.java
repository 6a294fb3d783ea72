/*
 * A radio-list row for one learning program: its title and rich-text description come from message
 * lookups on the program, and descriptionVisible follows the enabled state and the description
 * text.
 */
package city.drill.app.learning.selection.viewmodel;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.RichTextUtils;

public class LearningProgramItemViewModel extends RadioItem<LearningProgram> {

	final Context context;
	/**
	 * Starts false and stays false until both enabled and description have emitted.
	 */
	public final BooleanObservable descriptionVisible = new BooleanObservable(false);

	public LearningProgramItemViewModel(String parentId, LearningProgram item, Context context) {
		super(parentId, item);

		this.context = context;
		bindActions();
	}

	private void bindActions() {
		addDisposable(
				MessageAccessor.message(getModel().name).observe()
						.subscribe(this::setTitle)
		);

		// The description text is converted from HTML with the context before it is stored.
		addDisposable(
				MessageAccessor.text(getModel().description).observe()
						.map(description -> RichTextUtils.fromHtmlWithContext(description.toString(), context))
						.subscribe(description.consumer())
		);

		// the description is shown only for an enabled item with a non-empty description
		addDisposable(
				io.reactivex.Flowable.combineLatest(enabled.observe(), description.observe(),
						(enabled, text) -> enabled && text.length() > 0)
						.subscribe(descriptionVisible.consumer())
		);
	}

	@Override
	protected boolean itemsEqual(LearningProgram oldItem, LearningProgram newItem) {
		// Rows are compared by program name alone; a null item compares as a null name.
		return ObjectUtils.areEqual(oldItem == null ? null : oldItem.name, newItem == null ? null : newItem.name);
	}

}
