/*
 * Recycler adapter that shows a list of meaning strings, with one PlainTextItemViewModel per
 * string and a single row layout. TranslationsAdapter nests one inside each translation row.
 */
package city.drill.app.feature.wordinfo.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import city.drill.app.databinding.TranslationMeaningBinding;
import city.drill.app.feature.wordinfo.base.viewmodel.PlainTextItemViewModel;
import city.drill.app.ui.widget.ItemListAdapter;

public class MeaningsAdapter extends ItemListAdapter<String, PlainTextItemViewModel, MeaningsAdapter.MeaningViewHolder> {

    @Override
    public PlainTextItemViewModel createViewModel(String meaning) {
        return new PlainTextItemViewModel(meaning);
    }

    @Override
    public MeaningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same TranslationMeaningBinding, since this adapter has only one
        // kind of row.
        TranslationMeaningBinding binding = TranslationMeaningBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MeaningViewHolder(binding);
    }

    final public class MeaningViewHolder extends ItemListAdapter.BaseViewHolder<String, PlainTextItemViewModel> {

        TranslationMeaningBinding binding;

        public MeaningViewHolder(TranslationMeaningBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(String translation, PlainTextItemViewModel model) {
            // Uses the model looked up through getViewModel for the string, not the model
            // argument.
            binding.setTranslation(getViewModel(translation));
        }
    }
}
