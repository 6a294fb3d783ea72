/*
 * Shows NamedValue entries as single-choice radio rows. Each RadioItem gets the adapter's
 * selection stream, and BaseListAdapter feeds each item's emitted value back into that stream.
 * Checking one row therefore publishes its value, every row compares itself with it, and only the
 * matching row stays checked.
 */
package city.drill.app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import city.drill.app.databinding.ItemActionPickerBinding;
import city.drill.app.radio.RadioItem;
import city.drill.app.ui.widget.ItemListAdapter;
import city.drill.app.value.NamedValue;

public class RadioListAdapter<T> extends BaseListAdapter<NamedValue<T>, RadioItem<NamedValue<T>>,
    RadioListAdapter<T>.RadioViewHolder> {

    @Override
    public RadioItem<NamedValue<T>> createViewModel(NamedValue<T> model) {
        return new RadioItem<>(model.name, model, asObservable());
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemActionPickerBinding binding = ItemActionPickerBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent, false);
        return new RadioViewHolder(binding);
    }

    public final class RadioViewHolder extends ItemListAdapter.BaseViewHolder<NamedValue<T>,
        RadioItem<NamedValue<T>>> {
        ItemActionPickerBinding binding;

        public RadioViewHolder(ItemActionPickerBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            binding = viewDataBinding;
        }

        @Override
        public void bind(NamedValue<T> item, RadioItem<NamedValue<T>> viewModel) {
            // The view model is taken from getViewModel for the item, not from the viewModel
            // argument.
            binding.setViewModel(getViewModel(item));
        }
    }
}
