/*
 * Lesson flow condition that holds just the content type whose phrase fragment text it refers to.
 * It carries no check of its own. Whatever evaluates it must read the class and its contentType,
 * and toString shows that type.
 */
package city.drill.app.phrase.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.content.ContentType;

public class PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition extends Condition {
    public final ContentType contentType;

    public PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition(ContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition{" +
                "contentType=" + contentType +
                '}';
    }
}
