/*
 * ActionRequest whose reply is an Optional PhraseResult. It carries a PhraseTheme and a
 * createIfAbsent flag for the handler, both final and set once in the constructor. toString
 * shortens the phrase through PhraseTheme.shortStringOf.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.util.Optional;

public class GetLearningResult extends ActionRequest<Optional<PhraseResult>> {

    public final PhraseTheme phrase;
    public final boolean createIfAbsent;

    public GetLearningResult(PhraseTheme phrase, boolean createIfAbsent) {
        this.phrase = phrase;
        this.createIfAbsent = createIfAbsent;
    }

    @Override
    public String toString() {
        return "GetLearningResult" + "{" +
                "phrase=" + PhraseTheme.shortStringOf(phrase) +
                ", " + "createIfAbsent=" + createIfAbsent +
                "}";
    }

}
