/*
 * Immutable action asking the highlight feature to highlight the lesson's current word, taken from
 * the fragment chosen by contentType, in the text at a display position.
 */
package city.drill.app.feature.learning.words.core.highlight.action;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;

public class HighlightCurrentWordInViewTextAction extends Action {

    /**
     * Selects which fragment of the word is highlighted; NONE yields an empty word.
     */
    public final ContentType contentType;
    /**
     * The ActiveLearningPosition whose text, language and stored highlights the handler updates.
     */
    public final ActiveLearningPosition displayType;
    /**
     * When true, words already highlighted at that position are kept alongside the new one.
     */
    public final boolean appendToAlreadyHighlightedWords;

    public HighlightCurrentWordInViewTextAction(ContentType contentType,
                                                ActiveLearningPosition displayType, boolean appendToAlreadyHighlightedWords) {
        this.contentType = contentType;
        this.displayType = displayType;
        this.appendToAlreadyHighlightedWords = appendToAlreadyHighlightedWords;
    }

    @Override
    public String toString() {
        return "HighlightCurrentWordInViewTextAction{" +
                "contentType=" + contentType +
                ", displayType=" + displayType +
                ", appendToAlreadyHighlightedWords=" + appendToAlreadyHighlightedWords +
                '}';
    }
}
