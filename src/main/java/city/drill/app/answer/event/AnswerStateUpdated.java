package city.drill.app.answer.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.training.exercise.AnswerState;

/**
 * Sticky bus message that carries the current answer state to subscribers.
 */
public class AnswerStateUpdated extends StickyMessage {
    public final AnswerState answerState;

    /**
     * The state is stored as given; no copy is made and null is not rejected.
     */
    public AnswerStateUpdated(AnswerState answerState) {
        this.answerState = answerState;
    }

    @Override
    public String toString() {
        return "AnswerStateUpdated{" +
                "answerState=" + answerState +
                '}';
    }
}
