/*
 * Dialog that lists bilingual items and lets the user pick some, then passes the chosen set to a
 * callback on OK. Items arrive through setItems, which creates the adapter and model on demand and
 * reapplies saved selection. The view model's event bus relays to the adapter's bus while the view
 * exists. Button clicks reach the inner ClickHandler, registered on the dialog's event bus during
 * injection. Selection survives recreation as a list of item positions in the saved state.
 */
package city.drill.app.books.main.learnedwords.selection.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.tariff.checkout.event.CancelClickedEvent;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.databinding.PhraseWordsSelectionBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.learning.words.selection.SelectKnownWordsMenu;
import city.drill.app.learning.words.list.ui.LearnedWordsAdapter;
import city.drill.app.util.r2.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class PhraseWordsSelectionFragment<T extends BilingualText> extends ClosableDialogFragment<SelectKnownWordsMenu> {

    /**
     * Bundle key under which selected item positions are saved and read back.
     */
    private static final String SELECTED_ITEMS_INDEXES = "SELECTED_ITEMS_INDEXES";

    LearnedWordsAdapter<T> adapter;
    /**
     * Receives the adapter's selected items when OK is accepted, and must be set before that.
     */
    hu.akarnokd.rxjava2.functions.PlainConsumer<Set<T>> selectionCallback;

    PhraseWordsSelectionBinding binding;

    SelectKnownWordsMenu viewModel;

    /**
     * The dialog tag becomes the caller name plus ".SelectLearnedWords", and it also prefixes the
     * analytics events.
     */
    public PhraseWordsSelectionFragment(String caller) {
        super(caller + ".SelectLearnedWords");
        setDismissOnResume(false);
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        // Builds the view model before any view exists, so setItems and binding can use it.
        ensureViewModel();
        getEventBus().registerHandler(new ClickHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = PhraseWordsSelectionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Undoes the bus registration made in registerEventHandler before the adapter is
        // destroyed.
        getViewModel().getEventBus().unregister(adapter.getEventBus());
        adapter.destroy();
        super.onDestroyView();
    }

    /**
     * Positions refer to the current item list, so items must be set first and in the same order
     * as when saved. A position past the list end throws IndexOutOfBoundsException.
     */
    void restoreSelection(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<Integer> selectedIndexes = savedInstanceState.getIntegerArrayList(SELECTED_ITEMS_INDEXES);
            if (selectedIndexes == null) {
                return;
            }

            for (int index : selectedIndexes) {
                adapter.select(adapter.getItems().get(index));
            }
        }
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        ensureAdapter();
        // Connects the view model's bus to the adapter's bus, and onDestroyView reverses this.
        getViewModel().getEventBus().register(adapter.getEventBus());
        binding.setViewModel(viewModel);

        // requireContext() supplies the context for the layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false);
        binding.wordsList.setLayoutManager(layoutManager);

        binding.wordsList.setAdapter(adapter);
    }

    private void ensureAdapter() {
        // Lazily created, so setItems and view creation share one adapter whichever runs first.
        if (adapter == null) {
            adapter = new LearnedWordsAdapter<>(getDialogTag());
        }
    }

    private void ensureViewModel() {
        if (viewModel == null) {
            viewModel = new SelectKnownWordsMenu();
        }
    }

    @Override
    public SelectKnownWordsMenu getViewModel() {
        return viewModel;
    }

    class ClickHandler {

        @RequestMethod
        public void handle(OkClickedEvent event) {
            // OK does nothing unless the know-all flag is checked, and in that case the dialog
            // stays open.
            if (!getViewModel().knowAllChecked.get()) {
                return;
            }

            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Ok");
            // Hands over the adapter's current selected set, then closes the dialog.
            selectionCallback.accept(adapter.getSelected());

            dismiss();
        }

        @RequestMethod
        public void handle(CancelClickedEvent event) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Cancel");
            dismiss();
        }
    }

    public void setSelectionCallback(hu.akarnokd.rxjava2.functions.PlainConsumer<Set<T>> callback) {
        selectionCallback = callback;
    }

    /**
     * Order matters here. Items are replaced first, then the model gets the new count, and only
     * then is the saved selection reapplied by position.
     */
    public void setItems(List<T> items) {
        ensureAdapter();

        adapter.replaceItems(items);
        ensureViewModel();
        viewModel.updateSelectionState(adapter.getItems().size());

        restoreSelection(getSavedState());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Requires the adapter to exist. It saves positions instead of items, so items [a, b, c]
        // with {c, a} selected are stored as [0, 2].
        Set<T> selected = adapter.getSelected();

        ArrayList<Integer> indexes = new ArrayList<>(selected.size());
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (selected.contains(adapter.getItems().get(i))) {
                indexes.add(i);
            }
        }

        outState.putIntegerArrayList(SELECTED_ITEMS_INDEXES, indexes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }
}
