/*
 * An ActionRequest answered with an Integer that carries a learning unit time and the phrase list
 * it applies to. Both fields are final and set by the constructor.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;

import java.util.List;

public class GetPhraseIndexForLearningUnitTime<PHRASE extends Phrase> extends ActionRequest<Integer> {
    public final long learningUnitTime;
    public final List<PHRASE> phrases;

    public GetPhraseIndexForLearningUnitTime(long learningUnitTime, List<PHRASE> phrases) {
        this.learningUnitTime = learningUnitTime;
        this.phrases = phrases;
    }

    @Override
    public String toString() {
        // Prints only learningUnitTime and leaves the phrases list out.
        return "GetPhraseIndexForLearningUnitTime{learningUnitTime=" + learningUnitTime + "}";
    }
}
