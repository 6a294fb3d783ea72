/*
 * Bus message that announces a word was unchecked and carries that word as a sticky message;
 * toString prints the word for logs.
 */
package city.drill.app.learning.words.selection.event;

import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.bus.StickyMessage;

public class WordDeselectedEvent<T extends BilingualText> extends StickyMessage {
    public final T word;

    public WordDeselectedEvent(T word) {
        this.word = word;
    }

    @Override public String toString() {
        return "WordDeselectedEvent{" +
                "word=" + word +
                "}";
    }
}
