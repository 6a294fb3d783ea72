/*
 * Shows a list of ExpandableTextItem entries as rows inflated from the LessonButtonCommandBinding
 * layout, with each item acting as its own view model. createViewModel goes through the
 * overridable onItemClick hook, which by default returns the item unchanged. Each holder's bind
 * then puts the view model fetched through getViewModel into the binding. Release on remove is
 * switched off in the constructor.
 */
package city.drill.app.command.favourite;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import city.drill.app.databinding.LessonButtonCommandBinding;
import city.drill.app.item.ExpandableTextItem;
import city.drill.app.ui.widget.ItemListAdapter;

public class CommandItemAdapter extends ItemListAdapter<ExpandableTextItem, ExpandableTextItem,
        CommandItemAdapter.CommandItemViewHolder> {

    public CommandItemAdapter() {

        setReleaseOnRemove(false);
    }

    @Override
    public CommandItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LessonButtonCommandBinding binding =
                LessonButtonCommandBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new CommandItemViewHolder(binding);
    }

    @Override
    public ExpandableTextItem createViewModel(ExpandableTextItem item) {

        // Because onItemClick returns its argument by default, item and view model are the same
        // object unless a subclass overrides the hook.
        return onItemClick(item);
    }

    public ExpandableTextItem onItemClick(ExpandableTextItem item) {

        return item;
    }

    public final class CommandItemViewHolder extends ItemListAdapter.BaseViewHolder<ExpandableTextItem,
                                                                             ExpandableTextItem> {

        LessonButtonCommandBinding binding;

        public CommandItemViewHolder(LessonButtonCommandBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(ExpandableTextItem item, ExpandableTextItem viewModel) {
            // The view model is looked up through getViewModel instead of using the passed
            // viewModel argument.
            binding.setViewModel(getViewModel(item));
        }
    }


}
