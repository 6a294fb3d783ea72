/*
 * Bus request with no fields whose answer is a LearningProgram; toString prints the type name and
 * empty braces.
 */
package city.drill.app.settings.menu;

import city.drill.app.bus.ActionRequest;

public class GetSelectedLearningProgramRequest extends ActionRequest<city.drill.app.learning.program.LearningProgram> {
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("GetSelectedLearningProgramRequest{");
    sb.append("}");
    return sb.toString();
  }
}
