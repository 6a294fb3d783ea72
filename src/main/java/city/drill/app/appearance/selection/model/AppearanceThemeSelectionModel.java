/*
 * Sets up the selection presenter for appearance themes. Its id is the parent id plus a fixed
 * suffix, its title and confirm texts come from prompt messages, and both streams it is given are
 * empty.
 */
package city.drill.app.appearance.selection.model;

import city.drill.app.actions.PromptId;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.selection.ui.ItemSelectionPresenter;

import io.reactivex.Flowable;

public class AppearanceThemeSelectionModel extends ItemSelectionPresenter<AppearanceTheme> {
    public AppearanceThemeSelectionModel(@ParentId String parentItemId) {
        // The suffix matches the tag that AppearanceThemeAdapter builds from the same parent id.
        super(parentItemId + ".AppearanceThemeSelection",
                MessageAccessor.getMessageMedia(PromptId.ACTION_APPEARANCE_THEME_SELECTION_TITLE).f(),
                Flowable.empty(),
                Flowable.empty(),
                MessageAccessor.getMessageMedia(PromptId.ACTION_APPEARANCE_THEME_SELECTION_CONFIRM)
                        .f());
    }
}
