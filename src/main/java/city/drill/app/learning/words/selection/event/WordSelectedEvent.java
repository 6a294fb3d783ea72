/*
 * Bus message that announces a word was checked and carries that word; the adapter, the word item
 * and the known-words menu handle it.
 */
package city.drill.app.learning.words.selection.event;

import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.bus.StickyMessage;

public class WordSelectedEvent<T extends BilingualText> extends StickyMessage {
    public final T word;

    public WordSelectedEvent(T word) {
        this.word = word;
    }

    @Override public String toString() {
        return "WordSelectedEvent{" +
                "word=" + word +
                "}";
    }
}
