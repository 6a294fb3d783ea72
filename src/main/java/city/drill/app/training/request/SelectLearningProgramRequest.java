/*
 * Field-less ActionRequest typed with Optional<LearningProgram>, allowing for no program being
 * chosen; toString prints the class name with empty braces.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.util.Optional;

/**
 * Request to select learning program to work with.
 */
public class SelectLearningProgramRequest
        extends ActionRequest<Optional<LearningProgram>> {

    @Override
    public String toString() {
        return "SelectLearningProgramRequest{" +
                '}';
    }
}
