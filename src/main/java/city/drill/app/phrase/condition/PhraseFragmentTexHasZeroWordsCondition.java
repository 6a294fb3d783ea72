/*
 * Lesson flow condition that records only which content type's fragment text it concerns. It has
 * no logic of its own and prints that type in toString, so anything that reads it goes by the
 * class and its contentType.
 */
package city.drill.app.phrase.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.content.ContentType;

public class PhraseFragmentTexHasZeroWordsCondition extends Condition {
    public final ContentType contentType;

    public PhraseFragmentTexHasZeroWordsCondition(ContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "PhraseFragmentTexHasZeroWordsCondition{" +
                "contentType=" + contentType +
                '}';
    }
}
