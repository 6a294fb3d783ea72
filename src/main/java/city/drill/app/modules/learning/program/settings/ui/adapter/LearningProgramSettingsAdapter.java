/*
 * Shows the steps of a learning program as settings rows. viewTypeFor chooses a layout id from the
 * scenario item's class, createViewModel builds the matching settings model, and bindItem attaches
 * that model to the binding of that layout. The three methods must agree on the view type for each
 * item.
 */
package city.drill.app.modules.learning.program.settings.ui.adapter;

import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.CheckBoxBinding;
import city.drill.app.databinding.CheckFieldBinding;
import city.drill.app.databinding.OptionBindingBase;
import city.drill.app.learning.program.DelayItem;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.modules.learning.program.settings.model.items.ProgramAdapterItem;
import city.drill.app.modules.learning.program.settings.model.items.ProgramMessageItem;
import city.drill.app.settings.items.BaseSettingsItem;
import city.drill.app.settings.items.DelaySettingsItem;
import city.drill.app.settings.items.ProgramMessageSettingsItem;
import city.drill.app.settings.items.TextPartsSettingsItem;
import city.drill.app.ui.widget.DataBindingListAdapter;

public class LearningProgramSettingsAdapter extends DataBindingListAdapter<ProgramAdapterItem, BaseSettingsItem, ViewDataBinding> {

    public static final int lessonSettingsViewType = LayoutIds.item_lesson_settings;
    public static final int showTextViewType = LayoutIds.item_common_learning_program_settings_show_text;
    public static final int delayViewType = LayoutIds.item_common_learning_program_settings_delay;

    /**
     * The first matching class wins; any item that is none of the three classes throws.
     */
    public static int viewTypeFor(ScenarioItem item) {
        if (item instanceof DelayItem) {
            return delayViewType;
        } else if (item instanceof TextPartItem) {
            return showTextViewType;
        } else if (item instanceof ProgramMessageItem) {
            return lessonSettingsViewType;
        }
        throw new IllegalArgumentException("Invalid item " + item);
    }

    @Override
    public void bindItem(ProgramAdapterItem adapterItem, BaseSettingsItem settingsItem,
            ViewDataBinding binding,
            DataBindingListAdapter<ProgramAdapterItem, BaseSettingsItem, ViewDataBinding>.BindingHolder holder) {
        // Each layout's binding is cast to its own type, so a view type that does not match the
        // holder's binding fails with a ClassCastException.
        if (lessonSettingsViewType == adapterItem.viewType) {
            OptionBindingBase optionBinding = (OptionBindingBase) holder.getBinding();
            optionBinding.setViewModel(settingsItem);
        } else if (delayViewType == adapterItem.viewType) {
            CheckFieldBinding optionBinding = (CheckFieldBinding) holder.getBinding();
            optionBinding.setViewModel((DelaySettingsItem) settingsItem);
        } else if (showTextViewType == adapterItem.viewType) {
            CheckBoxBinding optionBinding = (CheckBoxBinding) holder.getBinding();
            optionBinding.setViewModel((TextPartsSettingsItem) settingsItem);
        } else {
            throw new IllegalArgumentException("Invalid item type " + adapterItem.viewType);
        }
    }

    @Override
    public BaseSettingsItem createViewModel(ProgramAdapterItem item) {
        BaseSettingsItem settingsItem;
        // The item is cast according to its view type, so an item whose view type and class
        // disagree fails here.
        if (lessonSettingsViewType == item.viewType) {
            settingsItem = new ProgramMessageSettingsItem(item.stepIndex, (ProgramMessageItem) item.item);
        } else if (delayViewType == item.viewType) {
            settingsItem = new DelaySettingsItem(item.stepIndex, (DelayItem) item.item);
        } else {
            throw new IllegalArgumentException("Invalid item type " + item.viewType);
        }

        // The callback runs after construction, so it can override values set by the settings
        // item's constructor.
        if (item.extraInitialization != null) {
            item.extraInitialization.accept(settingsItem);
        }
        return settingsItem;
    }
}
