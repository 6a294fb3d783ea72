/*
 * Sticky message describing a word switch: the words before and after it, their indexes and the
 * action that caused it, all kept in public final fields so receivers read them directly. toString
 * lists the indexes, words and action.
 */
package city.drill.app.core.lesson.engine.modules.words.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.action.core.Action;
import city.drill.app.core.learning.engine.logic.words.BilingualText;

import java.util.List;

public class WordSwitchedEvent<WORD extends BilingualText> extends StickyMessage {
    public final WORD previousWord;
    public final WORD currentWord;
    public final int previousWordIndex;
    public final int currentWordIndex;
    public final Action action;

    /**
     * Argument order differs from field order: previous word and index come first, then current
     * word and index, then the action.
     */
    public WordSwitchedEvent(WORD previousWord, int previousWordIndex, WORD currentWord, int currentWordIndex, Action action, List<WORD> currentWords) {
        this.previousWord = previousWord;
        this.currentWord = currentWord;
        this.previousWordIndex = previousWordIndex;
        this.currentWordIndex = currentWordIndex;
        this.action = action;
    }

    @Override
    public String toString() {
        return "WordSwitchedEvent{" +
                "previousWordIndex=" + previousWordIndex +
                ", previousWord=" + previousWord +
                ", currentWordIndex=" + currentWordIndex +
                ", currentWord=" + currentWord +
                ", action=" + action +
                '}';
    }
}
