/*
 * An ActionRequest answered with a TimedText that carries a phrase and the phrase list it belongs
 * to. Both fields are final.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.bus.ActionRequest;

import java.util.List;

public class GetPhraseStartInChapter<PHRASE extends Phrase> extends ActionRequest<TimedText> {
    public final PHRASE phrase;
    public final List<PHRASE> phrases;

    public GetPhraseStartInChapter(PHRASE phrase, List<PHRASE> phrases) {
        this.phrase = phrase;
        this.phrases = phrases;
    }

    @Override
    public String toString() {
        // Calls getText on phrase, so toString throws NullPointerException if phrase is null. The
        // list is not printed.
        return "GetPhraseStartInChapter{phrase=" + phrase.getText() + "}";
    }
}
