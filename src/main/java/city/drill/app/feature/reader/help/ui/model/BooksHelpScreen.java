/*
 * Model for a books help screen: it names itself after its parent plus ".Help" and owns one
 * closeable-fields child titled with the books-help prompt text.
 */
package city.drill.app.feature.reader.help.ui.model;

import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.model.ActionModel;

import io.reactivex.Flowable;

public class BooksHelpScreen extends ActionModel {


	public final CloseableFieldsModel fieldsModel;

	public BooksHelpScreen(@ParentId String parent) {
		// The name must be set first, because the child model is built from getModelName.
		setModelName(parent + ".Help");
		this.fieldsModel = new CloseableFieldsModel(
				getModelName(),
				MessageAccessor.getMessageMedia(PromptId.ACTION_BOOKS_HELP_TITLE).getText(),
				Flowable.empty(),
				Flowable.empty()
		);
		addChild(fieldsModel);
		finishInitialization();
	}

}
