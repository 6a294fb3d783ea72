/*
 * A sticky bus message carrying the step number of the active learning program, stored as given
 * without any range check.
 */
package city.drill.app.engine.lesson.episode.flow.base.view.event;

import city.drill.app.bus.StickyMessage;

public class ActiveLearningProgramStepUpdatedEvent extends StickyMessage {
    public final int step;

    public ActiveLearningProgramStepUpdatedEvent(int step) {
        this.step = step;
    }

    @Override public String toString() {
        return "ActiveLearningProgramStepUpdatedEvent{" +
                "step=" + step +
                '}';
    }
}
