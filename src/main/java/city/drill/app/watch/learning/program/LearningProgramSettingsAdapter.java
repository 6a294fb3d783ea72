/*
 * Adds a play row to the learning-program settings list on top of the base adapter. viewTypeFor
 * tags ProgramMediaSettings items with PLAY_VIEW_TYPE and hands every other item to the base
 * mapping. getItemViewType then reads that stored type. createViewModel builds an
 * AudioVideoTogglePresenter for play rows and a SubtitleSettingsPresenter for rows of the
 * inherited showTextViewType. bindItem attaches the play presenter to its radio-button binding and
 * leaves all other rows to the base class.
 */
package city.drill.app.watch.learning.program;

import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.RadioButtonsBinding;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.settings.items.BaseSettingsItem;
import city.drill.app.modules.learning.program.settings.model.items.ProgramAdapterItem;
import city.drill.app.ui.widget.DataBindingListAdapter;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;
import city.drill.app.watch.settings.presenter.AudioVideoTogglePresenter;
import city.drill.app.watch.settings.presenter.SubtitleSettingsPresenter;

public class LearningProgramSettingsAdapter extends city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter {
    public static final int PLAY_VIEW_TYPE = LayoutIds.item_watch_learning_program_settings_play;

    /**
     * Static, so it hides rather than overrides the base method; callers must use this class's
     * version to get the play type.
     */
    public static int viewTypeFor(ScenarioItem item) {
        if (item instanceof ProgramMediaSettings) {
            return PLAY_VIEW_TYPE;
        }

        return city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter.viewTypeFor(item);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored on the adapter item instead of recomputing it from the wrapped
        // item.
        return getItem(position).viewType;
    }

    @Override
    public void bindItem(ProgramAdapterItem rawItem, BaseSettingsItem item, ViewDataBinding rawBinding,
            DataBindingListAdapter<ProgramAdapterItem, BaseSettingsItem, ViewDataBinding>.BindingHolder holder) {
        // Both casts rely on the same viewType check as createViewModel, so play rows always carry
        // an AudioVideoTogglePresenter and a RadioButtonsBinding.
        if (PLAY_VIEW_TYPE == rawItem.viewType) {
            ((RadioButtonsBinding) holder.getBinding()).setViewModel((AudioVideoTogglePresenter) item);
        } else {
            super.bindItem(rawItem, item, rawBinding, holder);
        }
    }

    @Override
    public BaseSettingsItem createViewModel(ProgramAdapterItem item) {
        final BaseSettingsItem newItem;
        if (PLAY_VIEW_TYPE == item.viewType) {
            // The cast assumes play rows wrap a ProgramMediaSettings, which is the only type
            // viewTypeFor maps to PLAY_VIEW_TYPE.
            newItem = new AudioVideoTogglePresenter(item.stepIndex, (ProgramMediaSettings) item.item);

            hu.akarnokd.rxjava2.functions.PlainConsumer<BaseSettingsItem> extraInitialization = item.extraInitialization;
            // Optional hook run on the finished presenter; in this method only play rows use it,
            // and a null hook is skipped.
            if (extraInitialization != null)
                extraInitialization.accept(newItem);
        } else if (showTextViewType == item.viewType) {
            newItem = new SubtitleSettingsPresenter(item.stepIndex, (TextPartItem) item.item);
        } else {
            newItem = super.createViewModel(item);
        }

        return newItem;
    }
}
