package city.drill.app.settings.learning.actions;

import city.drill.app.learning.program.TextPartItem;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.settings.items.TextPartsSettingsItem;
import city.drill.app.actions.PromptId;

/**
 * Text-part settings item that starts with no prompts and then binds an enabled/disabled prompt
 * pair chosen by the item's content type.
 */
public class TextLanguageSettingsItem extends TextPartsSettingsItem {
	public TextLanguageSettingsItem(int stepIndex, TextPartItem item) {
		super(stepIndex, item, PromptId.NONE, PromptId.NONE);

        ContentType itemContentType = item.contentType;
		// Content types are compared by identity with the ContentKind constants. Foreign and
		// native text each get their own prompt pair, and any other type keeps PromptId.NONE for
		// both.
		if (itemContentType == ContentKind.FOREIGN) {
			bindActionPair(PromptId.ACTION_BOOKS_SETTINGS_FOREIGN_TEXT_ENABLED, PromptId.ACTION_BOOKS_SETTINGS_FOREIGN_TEXT_DISABLED);
		} else if (itemContentType == ContentKind.NATIVE) {
			bindActionPair(PromptId.ACTION_BOOKS_SETTINGS_NATIVE_TEXT_ENABLED, PromptId.ACTION_BOOKS_SETTINGS_NATIVE_TEXT_DISABLED);
		}
    }
}
