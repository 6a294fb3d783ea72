/*
 * Settings action that edits the learning program held in BookSettings through
 * BooksSettingsRepository. Its title comes from a message prompt, and item view types come from
 * the books adapter. An edited program is written into BookSettings through the settings builder.
 */
package city.drill.app.settings.learning.actions;

import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.settings.items.LearningProgramSettingsItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.settings.books.retained.BooksSettingsRepository;
import city.drill.app.reader.books.settings.program.view.adapter.BooksLearningProgramSettingsAdapter;

public class LearningProgramSettingsAction extends LearningProgramSettingsItem<BookSettings> {
	/**
	 * Package-private, so instances are made within this package, such as by
	 * LearningProgramSettingsActionFactory.
	 */
	LearningProgramSettingsAction(@ParentId String parentId, BooksSettingsRepository settings) {
		super(parentId, MessageAccessor.getMessageMedia(PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_EDIT_TITLE)
			.getText(), settings);
	}

    @Override
	protected int getItemType(ScenarioItem item) {
		// Delegates to the books adapter so replay steps get the play layout that its
		// createViewModel expects.
		return BooksLearningProgramSettingsAdapter.viewTypeFor(item);
	}

	@Override
	protected BookSettings updateSettings(BookSettings settingsValue, LearningProgram binding) {
		// Builds a new BookSettings from settingsValue with the given program put in, and returns
		// that copy.
		BookSettings.BookSettingsBuilder builder = new BookSettings.BookSettingsBuilder(settingsValue);
        builder.putLearningProgram(binding);
        return builder.build();
	}

    @Override
	protected LearningProgram createSettings(BookSettings settingsValue, MessageType defaultMessageType) {
		// The program is derived from the settings by createBinding, using defaultMessageType.
		return settingsValue.createBinding(defaultMessageType);
    }
}
