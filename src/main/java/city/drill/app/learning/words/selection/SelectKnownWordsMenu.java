/*
 * Runs the known-words checkout screen. It counts selected words from bus events and derives
 * whether the know-all state is checked. It then writes the matching button text into the tariff
 * screen's emailInput. When OK is clicked while that state is false, it asks for every word to be
 * selected.
 */
package city.drill.app.learning.words.selection;

import city.drill.app.actions.PromptId;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.learning.words.selection.event.WordDeselectedEvent;
import city.drill.app.learning.words.selection.event.WordSelectedEvent;
import city.drill.app.learning.words.selection.request.SelectAllWordsRequest;
import city.drill.app.tariff.checkout.TariffCheckoutScreen;
import city.drill.app.tariff.checkout.event.OkClickedEvent;

import io.reactivex.Flowable;

public class SelectKnownWordsMenu extends TariffCheckoutScreen {

    public BooleanObservable knowAllChecked = new BooleanObservable();
    public IntObservable selectedCount = new IntObservable(0);
    public BooleanObservable hasSelection = new BooleanObservable(false);
    public BooleanObservable selectAllAvailable = new BooleanObservable(false);

    public SelectKnownWordsMenu() {
        super(MessageAccessor.getMessage(PromptId.ACTION_SELECT_KNOWN_WORDS_TITLE), "",
                Flowable.empty(), MessageAccessor.getAudio(PromptId.ACTION_CANCEL).getText());
        bindActions();
    }

    private void bindActions() {
        getBackend().register(new KnownWordsEventHandler());
        // Set once a word is selected or when there is nothing left to select
        addSubscription(Flowable.combineLatest(selectedCount.toFlowable(), hasSelection.toFlowable(),
                (count, selection) -> count > 0 || !selection)
                .subscribe(knowAllChecked.asConsumer()));
        // Checked shows the OK message and unchecked shows the know-all message. For example,
        // three selectable words with none chosen give false, so the know-all text shows until the
        // count rises.
        addSubscription(knowAllChecked.toFlowable().map(checked -> checked ? PromptId.ACTION_OK
                : PromptId.ACTION_SELECT_KNOWN_WORDS_KNOW_ALL).map(MessageAccessor::getMessage)
                .subscribe(tariffScreen.emailInput.asConsumer()));
    }

    public void updateSelectionState(int selectable) {
        // A selectable count of zero makes hasSelection false, which sets both knowAllChecked and
        // selectAllAvailable to true.
        hasSelection.setValue(selectable > 0);
        selectAllAvailable.setValue(!hasSelection.getValue());
    }


    class KnownWordsEventHandler {
        // Confirming without a selection marks all words as known
        @RequestMethod public void handle(OkClickedEvent event) {
            // LearnedWordsAdapter answers this request with one WordSelectedEvent per unselected
            // word, and each such event handled below adds one to selectedCount.
            if (!knowAllChecked.getValue())
                requestIgnoreResult(new SelectAllWordsRequest());
        }

        @RequestMethod public void handle(WordSelectedEvent event) {
            // The count moves by one per event and is not reset here, so it counts the events
            // received, not the adapter's own selection.
            selectedCount.setValue(selectedCount.getValue() + 1);
        }

        @RequestMethod public void handle(WordDeselectedEvent event) {
            selectedCount.setValue(selectedCount.getValue() + -1);
        }
    }
}
