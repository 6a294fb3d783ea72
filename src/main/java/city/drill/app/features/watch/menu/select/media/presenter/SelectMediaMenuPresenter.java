/*
 * Selection list presenter for choosing a learning unit from the watch menu, backed by
 * MediaRepository. Its id is the parent id plus ".Menu", its title and confirm texts come from
 * MessageAccessor prompts, and selection is always enabled.
 */
package city.drill.app.features.watch.menu.select.media.presenter;

import android.content.Context;

import city.drill.app.selection.UnitListPresenter;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.screens.learning.media.list.presenter.MediaRepository;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

@RetainedFragmentScope
public class SelectMediaMenuPresenter extends UnitListPresenter<IdentifiedLessonSettings, ProfileData> {

    public SelectMediaMenuPresenter(
            @ParentId
                    String id,
            MediaRepository parent,
            @ForApplication
                    Context context
    ) {
        super(
                id + ".Menu",
                MessageAccessor.getMessageMedia(PromptId.ACTION_SELECT_MEDIA_TITLE).text(),
                MessageAccessor.getAudio(PromptId.ACTION_SELECT_MEDIA_CONFIRM).text(),
                parent,
                context
        );
    }

    @Override
    public boolean isSelectionEnabled() {
        // Overridden to a constant, so selection never depends on list state.
        return true;
    }
}
