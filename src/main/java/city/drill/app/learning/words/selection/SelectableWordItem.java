/*
 * Represents one word as a checkbox item whose subtitle shows the foreign and native text. A click
 * logs the tap, records it in analytics and sends a selected or deselected event that matches the
 * checkbox state. A selected event carrying the same word instance checks the box from outside.
 */
package city.drill.app.learning.words.selection;

import android.view.View;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.item.BaseItem;
import city.drill.app.learning.words.selection.event.WordDeselectedEvent;
import city.drill.app.learning.words.selection.event.WordSelectedEvent;
import city.drill.app.util.r2.Analytics;

import java.util.Collection;

import timber.log.Timber;

public class SelectableWordItem<T extends BilingualText> extends BaseItem {
    final T word;

    public SelectableWordItem(String tag, T word) {
        super(ItemType.CHECKBOX);
        setModelName(tag);
        this.word = word;
        setSubtitle(MessageAccessor.getMessage(PromptId.ACTION_SELECT_KNOWN_WORDS_WORD_INFO,
                word.selectFragment(ContentKind.FOREIGN).text, word.selectFragment(ContentKind.NATIVE).text));
        getBackend().register(new WordSelectionHandler());
    }

    @Override
    public void onClick(View view) {
        Timber.d("onItemClicked: %s", word);
        super.onClick(view);
        Analytics.trackInteraction(EventCategory.USER_INTERACTION, EventAction.CHECKBOX_BUTTON_CLICK,
                String.format(getModelName() + ".SelectLearnedWords: word=%s, checked=%b", getWord(), checkedState
                        .getValue()));
        // checkedState is read after super.onClick, so the event reflects the state left by the
        // base click handling.
        sendEvent(checkedState.getValue() ? new WordSelectedEvent<>(getWord()) : new WordDeselectedEvent<>
                (getWord()));
    }

    public BilingualText getWord() {
        return word;
    }


    public SelectableWordItem setSelectedIfPresent(Collection<BilingualText> selected) {
        // Uses contains, so matching follows the collection's equality, unlike the reference check
        // in the handler below.
        checkedState.setValue(selected.contains(getWord()));
        return this;
    }

    class WordSelectionHandler {
        @RequestMethod public void handle(WordSelectedEvent event) {
            // This is a reference comparison, so only the item built for this exact word object
            // gets checked; deselected events are not handled here.
            if (event.word == getWord())
                checkedState.setValue(true);
        }
    }
}
