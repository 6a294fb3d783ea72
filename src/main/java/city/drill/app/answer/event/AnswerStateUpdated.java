/*
 * Immutable sticky bus message that carries one RecognitionState in a public final field, with a
 * toString that embeds that state's own string form.
 */
package city.drill.app.answer.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.recognition.result.RecognitionState;

public class AnswerStateUpdated extends StickyMessage {
    public final RecognitionState answerState;

    public AnswerStateUpdated(RecognitionState answerState) {
        this.answerState = answerState;
    }

    @Override
    public String toString() {
        return "AnswerStateUpdated{" +
                "answerState=" + answerState +
                '}';
    }
}
