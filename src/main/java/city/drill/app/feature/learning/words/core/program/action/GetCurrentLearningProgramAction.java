/*
 * Request action with no fields whose reply type is LearningProgramType; its string form shows an
 * empty field list.
 */
package city.drill.app.feature.learning.words.core.program.action;

import city.drill.app.bus.ActionRequest;
import city.drill.app.reader.learning.LearningProgramType;

public class GetCurrentLearningProgramAction extends ActionRequest<LearningProgramType> {
    @Override
    public String toString() {
        return "GetCurrentLearningProgram{" +
                '}';
    }
}
