/*
 * Bus request carrying a phrase, answered with a Long. toString prints the phrase's getText result
 * rather than the object, so the phrase must be non-null there.
 */
package city.drill.app.phrase.position;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;

public class GetPhraseMiddlePositionInChapter<PHRASE extends Phrase> extends ActionRequest<Long> {
    public final PHRASE phrase;

    public GetPhraseMiddlePositionInChapter(PHRASE phrase) {
        this.phrase = phrase;
    }

    @Override
    public String toString() {
        return "GetPhraseMiddlePositionInChapter{" +
                "phrase=" + phrase.getText() +
                '}';
    }
}
