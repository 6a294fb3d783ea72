/*
 * Lesson flow condition that stores the content type whose fragment text it names. It has no
 * evaluation logic of its own and exposes only that field, which toString also prints.
 */
package city.drill.app.phrase.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.content.ContentType;

public class PhraseFragmentTextIsEmptyCondition extends Condition {
    public final ContentType contentType;

    public PhraseFragmentTextIsEmptyCondition(ContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "PhraseFragmentTextIsEmptyCondition{" +
                "contentType=" + contentType +
                '}';
    }
}
