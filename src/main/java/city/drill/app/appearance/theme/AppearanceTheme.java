/*
 * Enumerates the appearance themes, pairing each with the message used as its display name and the
 * style resource that applies it.
 */
package city.drill.app.appearance.theme;

import city.drill.app.StyleResources;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;

public enum AppearanceTheme {
    BLUE(PromptId.ACTION_COMMON_SETTINGS_APPEARANCE_THEME_BLUE, StyleResources.Theme_Blue),
    BEIGE(PromptId.ACTION_COMMON_SETTINGS_APPEARANCE_THEME_BEIGE, StyleResources.Theme_Beige),
    PINK(PromptId.ACTION_COMMON_SETTINGS_APPEARANCE_THEME_PINK, StyleResources.Theme_Pink),
    GREEN(PromptId.ACTION_COMMON_SETTINGS_APPEARANCE_THEME_GREEN, StyleResources.Theme_Green),
    WHITE(PromptId.ACTION_COMMON_SETTINGS_APPEARANCE_THEME_WHITE, StyleResources.Theme_White),
    GREY(PromptId.ACTION_COMMON_SETTINGS_APPEARANCE_THEME_GREY, StyleResources.Theme_Grey),
    DARK_BLUE(PromptId.ACTION_COMMON_SETTINGS_APPEARANCE_THEME_DARK_BLUE, StyleResources.Theme_DarkBlue);

    /**
     * Resolved by ThemeSelectionItem into the row's subtitle.
     */
    public final MessageType name;
    /**
     * AppearanceThemeAdapter uses this both as the row view type and as the theme the row is
     * inflated in, so two themes with the same value would share rows.
     */
    public final int resourceId;

    AppearanceTheme(MessageType name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }
}
