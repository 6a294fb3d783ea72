/*
 * A sticky bus message carrying the active learning program, which may be null.
 */
package city.drill.app.engine.lesson.episode.flow.base.view.event;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.bus.StickyMessage;

public class ActiveLearningProgramUpdatedEvent extends StickyMessage {
    public final LearningProgram learningProgram;

    public ActiveLearningProgramUpdatedEvent(LearningProgram learningProgram) {
        this.learningProgram = learningProgram;
    }

    @Override public String toString() {
        // Prints only the program's name, or null when there is no program, rather than the whole
        // object.
        return "ActiveLearningProgramUpdatedEvent{" +
                "learningProgram=" + (learningProgram == null ? null : learningProgram.name) +
                '}';
    }
}
