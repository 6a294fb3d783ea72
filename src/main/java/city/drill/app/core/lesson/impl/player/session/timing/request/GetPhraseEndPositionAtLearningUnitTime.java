/*
 * An ActionRequest answered with a TimedText that carries a single final learning unit time, and
 * toString prints that value.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.bus.ActionRequest;

public class GetPhraseEndPositionAtLearningUnitTime extends ActionRequest<TimedText> {
    public final long learningUnitTime;

    public GetPhraseEndPositionAtLearningUnitTime(long learningUnitTime) {
        this.learningUnitTime = learningUnitTime;
    }

    @Override
    public String toString() {
        return "GetPhraseEndPositionAtLearningUnitTime{learningUnitTime=" + learningUnitTime + "}";
    }
}
