/*
 * Feeds application rows to a selectable list. Every row uses the single
 * item_application_selection layout. Each row gets a view model built from its item and the
 * adapter's tag and context, and synced with the current selection. Binding only attaches that
 * view model to the row's binding.
 */
package city.drill.app.feature.applicationselection.adapter;

import android.content.Context;

import city.drill.app.LayoutIds;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.databinding.ItemBindingBase;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.feature.applicationselection.model.ApplicationInfo2;
import city.drill.app.feature.applicationselection.ui.ApplicationItemViewModel;
import city.drill.app.ui.widget.DataBindingListAdapter;

public class ApplicationSelectionAdapter extends SelectableWidget<ApplicationInfo2, ApplicationItemViewModel, ItemBindingBase> {

    final Context context;

    public ApplicationSelectionAdapter(@ParentId String tag, Context context) {
        // Child tags extend the parent id: a parent "Shell" gives "Shell.ApplicationSelection",
        // which each row view model also receives as its tag.
        setTag(tag + ".ApplicationSelection");
        this.context = context;
    }

    @Override
    public int getItemViewType(int viewType) {
        // The argument is ignored, so every position reports the same view type and layout.
        return LayoutIds.item_application_selection;
    }

    @Override
    public void bindItem(ApplicationInfo2 model, ApplicationItemViewModel viewModel, ItemBindingBase itemItemBinding, DataBindingListAdapter<ApplicationInfo2, ApplicationItemViewModel, ItemBindingBase>.BindingHolder holder) {
        itemItemBinding.setViewModel(viewModel);
    }

    @Override
    public ApplicationItemViewModel createViewModel(ApplicationInfo2 model) {
        ApplicationItemViewModel viewModel = new ApplicationItemViewModel(getTag(), model, context);
        // Passes the adapter's current selection in, so a row created after a choice was made
        // starts out reflecting that choice.
        viewModel.selectItemWith(getSelectedItem());
        return viewModel;
    }
}
