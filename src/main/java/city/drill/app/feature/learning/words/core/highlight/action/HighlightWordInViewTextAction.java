/*
 * Immutable action asking the highlight feature to highlight a given display item's fragment,
 * instead of the current word, in the text at a display position.
 */
package city.drill.app.feature.learning.words.core.highlight.action;

import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;

public class HighlightWordInViewTextAction extends Action {

    /**
     * Source of the highlighted text; its fragment for contentType is used, and it is not read
     * when contentType is NONE.
     */
    public final DisplayItem word;
    public final ContentType contentType;
    /**
     * The ActiveLearningPosition whose text and stored highlights are updated.
     */
    public final ActiveLearningPosition displayType;
    /**
     * True keeps that position's existing highlights; false replaces them.
     */
    public final boolean appendToAlreadyHighlightedWords;

    public HighlightWordInViewTextAction(DisplayItem word, ContentType contentType,
                                         ActiveLearningPosition displayType, boolean appendToAlreadyHighlightedWords) {
        this.word = word;
        this.contentType = contentType;
        this.displayType = displayType;
        this.appendToAlreadyHighlightedWords = appendToAlreadyHighlightedWords;
    }

    @Override
    public String toString() {
        return "HighlightWordInViewTextAction{" +
                "word=" + word +
                ", contentType=" + contentType +
                ", displayType=" + displayType +
                ", appendToAlreadyHighlightedWords=" + appendToAlreadyHighlightedWords +
                '}';
    }
}
