/*
 * Recycler adapter for usage examples with two row kinds: ordinary examples, and a trailing more
 * row marked by the EMPTY_EXAMPLE sentinel. Each item gets a TranslationExampleItemViewModel. The
 * sentinel's model forwards clicks to the onMoreClick callback, which receives this adapter so the
 * caller can swap in a longer list.
 */
package city.drill.app.feature.wordinfo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.data.api.translation.UsageExample;
import city.drill.app.databinding.WordExampleBinding;
import city.drill.app.databinding.WordExampleMoreBinding;
import city.drill.app.feature.wordinfo.base.viewmodel.TranslationExampleItemViewModel;
import city.drill.app.ui.widget.ItemListAdapter;

public class ExamplesAdapter extends ItemListAdapter<UsageExample, TranslationExampleItemViewModel, ExamplesAdapter.ExampleBaseViewHolder> {

    /**
     * Compared by identity in viewTypeOf, so only this exact instance marks the more row; another
     * empty example built the same way is an ordinary row.
     */
    public static final UsageExample EMPTY_EXAMPLE = new UsageExample.UsageExampleBuilder().build();
    rx.functions.Action1<ExamplesAdapter> onMoreClick;


    ExamplesAdapter(rx.functions.Action1<ExamplesAdapter> onMoreClick) {
        this.onMoreClick = onMoreClick;
    }


    @Override
    public TranslationExampleItemViewModel createViewModel(UsageExample usageExample) {
        // View type 1 gets an anonymous subclass whose click calls onMoreClick with this adapter;
        // type 0 keeps the no-op click.
        return viewTypeOf(usageExample) == 0 ?
                new TranslationExampleItemViewModel(usageExample) :
                new TranslationExampleItemViewModel(usageExample) {
                    @Override
                    public void onClick(View view) {
                        onMoreClick.call(ExamplesAdapter.this);
                    }
                };
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(getItem(position));
    }

    public int viewTypeOf(UsageExample item) {
        // Returns 1 for the sentinel and 0 for everything else; the same rule picks both the view
        // model and the layout.
        return item == EMPTY_EXAMPLE ? 1 : 0;
    }

    @Override
    public ExampleBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 0 inflates WordExampleBinding inside ExampleHeaderViewHolder; any other type
        // inflates WordExampleMoreBinding inside ExampleViewHolder.
        if (viewType == 0) {
            WordExampleBinding binding = WordExampleBinding.inflate(inflater, parent, false);
            return new ExampleHeaderViewHolder(binding);
        }
        WordExampleMoreBinding binding = WordExampleMoreBinding.inflate(inflater, parent, false);
        return new ExampleViewHolder(binding);
    }

    final public class ExampleHeaderViewHolder extends ExampleBaseViewHolder {

        WordExampleBinding binding;

        public ExampleHeaderViewHolder(WordExampleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(UsageExample example, TranslationExampleItemViewModel model) {
            // Binds the model found through getViewModel for the item rather than the model
            // argument.
            binding.setWordExampleModel(getViewModel(example));
        }
    }

    final public class ExampleViewHolder extends ExampleBaseViewHolder {

        WordExampleMoreBinding binding;

        public ExampleViewHolder(WordExampleMoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(UsageExample example, TranslationExampleItemViewModel model) {
            binding.setExampleModel(getViewModel(example));
        }
    }

    abstract public class ExampleBaseViewHolder extends ItemListAdapter.BaseViewHolder<UsageExample, TranslationExampleItemViewModel> {

        public ExampleBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
