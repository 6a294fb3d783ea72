/*
 * Request with no parameters, typed as ActionRequest<LearningProgram>, so its handler yields a
 * LearningProgram. Its toString has an empty body.
 */
package city.drill.app.k0.l.c.b.x.learning.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.learning.program.LearningProgram;

public class GetActiveLearningProgramRequest extends ActionRequest<LearningProgram> {

    @Override
    public String toString() {
        return "GetActiveLearningProgramRequest{" +
                '}';
    }
}
