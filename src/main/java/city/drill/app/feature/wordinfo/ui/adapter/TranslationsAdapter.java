/*
 * Recycler adapter for translation variants, with ordinary rows and a trailing more row marked by
 * the EMPTY_TRANSLATION sentinel. Each ordinary row holds its own nested list of meanings backed
 * by a MeaningsAdapter, which is filled when the row is bound. The more row's model forwards
 * clicks to onMoreClick with this adapter. destroy also tears down every nested adapter it
 * created.
 */
package city.drill.app.feature.wordinfo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import city.drill.app.data.api.translation.TranslationVariant;
import city.drill.app.databinding.WordTranslationItemBinding;
import city.drill.app.databinding.WordTranslationShowMoreBinding;
import city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel;
import city.drill.app.ui.widget.ItemListAdapter;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TranslationsAdapter extends ItemListAdapter<TranslationVariant, ExpandableVariantItemViewModel, TranslationsAdapter.TranslationBaseViewHolder> {

    public static final TranslationVariant EMPTY_TRANSLATION =
            new TranslationVariant.TranslationVariantBuilder().build();
    /**
     * Gains one entry per ordinary view holder created. Entries stay until destroy, which runs the
     * base teardown first and then destroys each one.
     */
    List<MeaningsAdapter> meaningsAdapters = new ArrayList<>();
    PlainConsumer<TranslationsAdapter> onMoreClick;

    TranslationsAdapter(PlainConsumer<TranslationsAdapter> onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    @Override
    public void destroy() {
        super.destroy();
        for (MeaningsAdapter adapter : meaningsAdapters) {
            adapter.destroy();
        }
    }

    @Override
    public ExpandableVariantItemViewModel createViewModel(TranslationVariant translationVariant) {
        // Matching on viewTypeOf keeps model and layout in step: only the sentinel gets the
        // click-forwarding subclass.
        return viewTypeOf(translationVariant) == 0 ?
                new ExpandableVariantItemViewModel(translationVariant) :
                new ExpandableVariantItemViewModel(translationVariant) {
                    @Override
                    public void onClick(View view) {
                        onMoreClick.accept(TranslationsAdapter.this);
                    }
                };
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(getItem(position));
    }

    public int viewTypeOf(TranslationVariant item) {
        // Identity comparison, so only this exact sentinel instance counts as the more row.
        return item == EMPTY_TRANSLATION ? 1 : 0;
    }

    @Override
    public TranslationBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {
            WordTranslationItemBinding binding = WordTranslationItemBinding.inflate(inflater, parent, false);
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed, so meanings stack top
            // to bottom.
            LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext(), 1, false);
            binding.recyclerView.setLayoutManager(layoutManager);
            MeaningsAdapter meaningsAdapter = new MeaningsAdapter();
            // Recorded so destroy can release it later.
            meaningsAdapters.add(meaningsAdapter);
            binding.recyclerView.setAdapter(meaningsAdapter);
            return new TranslationHeaderViewHolder(binding);
        }
        WordTranslationShowMoreBinding binding = WordTranslationShowMoreBinding.inflate(inflater, parent, false);
        return new TranslationViewHolder(binding);
    }

    final public class TranslationHeaderViewHolder extends TranslationBaseViewHolder {

        WordTranslationItemBinding binding;

        public TranslationHeaderViewHolder(WordTranslationItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(TranslationVariant variant, ExpandableVariantItemViewModel model) {
            binding.setViewModel(getViewModel(variant));
            // The cast holds because onCreateViewHolder gives every header row a MeaningsAdapter.
            MeaningsAdapter adapter = (MeaningsAdapter) binding.recyclerView.getAdapter();
            // A null meanings list is shown as empty, so a rebound row never keeps the previous
            // variant's meanings.
            adapter.setItems(variant.meanings == null ? Collections.emptyList() : variant.meanings, false);
        }
    }

    final public class TranslationViewHolder extends TranslationBaseViewHolder {

        WordTranslationShowMoreBinding binding;

        public TranslationViewHolder(WordTranslationShowMoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(TranslationVariant variant, ExpandableVariantItemViewModel model) {
            binding.setViewModel(getViewModel(variant));
        }
    }

    abstract public class TranslationBaseViewHolder extends ItemListAdapter.BaseViewHolder<TranslationVariant, ExpandableVariantItemViewModel> {

        public TranslationBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
