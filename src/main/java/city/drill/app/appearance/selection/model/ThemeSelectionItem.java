/*
 * Radio item for one AppearanceTheme, whose subtitle is the theme's name message, resolved to
 * styled text once when the item is built.
 */
package city.drill.app.appearance.selection.model;

import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.selection.ui.RadioItem;

public class ThemeSelectionItem extends RadioItem<AppearanceTheme> {

    int selectedThemeId;

    public ThemeSelectionItem(String parentItemId, AppearanceTheme item) {
        super(parentItemId, item);
        setSubtitle(MessageAccessor.getSpannedMessage(item.name));
    }

    public int getSelectedThemeId() {
        return selectedThemeId;
    }
}
