/*
 * Single-layout selection list of named values: each row binds its own item, plus the view model
 * of the next item as a second slot, with a selected flag on the first row. The view models are
 * ValueItems that start out matching the widget's current selection.
 */
package city.drill.app.selection.adapter;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.SelectionBinding;
import city.drill.app.item.BaseItem;
import city.drill.app.radio.ValueItem;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.ui.widget.DataBindingListAdapter;
import city.drill.app.value.NamedValue;

public class SelectionAdapter<T> extends SelectableWidget<NamedValue<T>, ValueItem<T>, SelectionBinding> {

    public SelectionAdapter(String tag) {
        setTag(tag);
    }

    @Override
    public int getItemViewType(int viewType) {
        return LayoutIds.item_welcome_simple_selection;
    }

    @Override
    public void bindItem(NamedValue<T> item, ValueItem<T> itemViewModel,
                         SelectionBinding binding, DataBindingListAdapter<NamedValue<T>, ValueItem<T>, SelectionBinding>.BindingHolder holder) {
        binding.setFirstItem(itemViewModel);
        updateNavigationButtons(binding, holder, this);
    }

    /**
     * Shared by other adapters: for 3 items, position 0 or 1 gets the next item's view model as
     * second item, while position 2 fails 2 < 2 and gets null. Selected is true only for layout
     * position 0.
     */
    public static <T> void updateNavigationButtons(SelectionBinding binding, DataBindingListAdapter.BindingHolder holder, DataBindingListAdapter<T, ? extends BaseItem, ?> adapter) {
        binding.setSecondItem(holder.getAdapterPosition() < adapter.getItems().size() - 1
                ? adapter.getViewModel(adapter.getItem(holder.getAdapterPosition() + 1))
                : null);
        binding.setSelected(holder.getLayoutPosition() == 0);
    }

    @Override
    public ValueItem<T> createViewModel(NamedValue<T> item) {
        // Built with the widget's tag and the value's name; selectItemWith then marks the new row
        // if it matches the current selection, so rows rebuilt later keep that state.
        final RadioItem itemViewModel = new ValueItem<>(getTag(), item.name, item);
        itemViewModel.selectItemWith(getSelectedItem());
        return (ValueItem<T>) itemViewModel;
    }
}
