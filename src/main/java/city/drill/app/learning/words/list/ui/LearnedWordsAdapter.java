/*
 * Turns a list of bilingual words into checkbox view models and tracks which ones are selected,
 * driven by bus messages rather than direct calls. WordSelectedEvent and WordDeselectedEvent are
 * applied through select and deselect. A SelectAllWordsRequest makes the adapter send a selected
 * event for each word not yet chosen. A new view model starts checked when its word is already in
 * the selected set.
 */
package city.drill.app.learning.words.list.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.databinding.LearnedWordItemBinding;
import city.drill.app.general.common.ui.widget.SelectionAdapter;
import city.drill.app.learning.words.selection.SelectableWordItem;
import city.drill.app.learning.words.selection.event.WordDeselectedEvent;
import city.drill.app.learning.words.selection.event.WordSelectedEvent;
import city.drill.app.learning.words.selection.request.SelectAllWordsRequest;
import city.drill.app.ui.widget.ItemListAdapter;

import io.reactivex.Maybe;

import java.util.Collection;

public class LearnedWordsAdapter<T extends BilingualText> extends SelectionAdapter<T, SelectableWordItem, LearnedWordsAdapter<T>.LearnedWordViewHolder> {
    public LearnedWordsAdapter(String tag) {
        setTag(tag);
        // Both handlers are registered in the constructor, so the adapter answers bus messages
        // from creation on.
        getBackend().register(new LearnedWordsEventHandler());
        getBackend().register(new SelectAllHandler());
    }

    @Override public SelectableWordItem createViewModel(T item) {
        SelectableWordItem selectableWordItem = new SelectableWordItem<>(getTag(), item);
        // Seeds the checkbox from the current selection, so a recreated row keeps its state; the
        // raw Collection cast fits the item's Collection<BilingualText> parameter.
        selectableWordItem.setSelectedIfPresent((Collection) getSelected());
        return selectableWordItem;
    }

    @Override public LearnedWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LearnedWordItemBinding binding = LearnedWordItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);
        return new LearnedWordViewHolder(binding);
    }

    public final class LearnedWordViewHolder extends ItemListAdapter.BaseViewHolder<T, SelectableWordItem> {

        LearnedWordItemBinding binding;

        public LearnedWordViewHolder(LearnedWordItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override public void bind(T item, SelectableWordItem viewModel) {
            // Binds the view model the adapter holds for this item, found through getViewModel.
            binding.setViewModel(getViewModel(item));
        }
    }

    class SelectAllHandler {
        @ActionMethod public Maybe<Boolean> handle(SelectAllWordsRequest request) {
            // fromCallable defers the loop until the Maybe is subscribed, and it always emits
            // true. Words that are already selected are skipped, so none of them gets a second
            // selected event.
            return Maybe.fromCallable(() -> {
                for (T word : getItems())
                    if (!getSelected().contains(word))
                        sendEvent(new WordSelectedEvent<>(word));
                return true;
            });
        }
    }

    class LearnedWordsEventHandler {
        @RequestMethod public void handle(WordSelectedEvent<T> request) {
            select(request.word);
        }

        @RequestMethod public void handle(WordDeselectedEvent<T> request) {
            deselect(request.word);
        }
    }
}
