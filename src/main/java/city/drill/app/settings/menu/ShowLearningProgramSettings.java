/*
 * Bus request carrying one program name as a MessageType, answered with a Boolean.
 */
package city.drill.app.settings.menu;

import city.drill.app.actions.MessageType;
import city.drill.app.bus.ActionRequest;

public class ShowLearningProgramSettings extends ActionRequest<Boolean> {
  /**
   * Set once in the constructor and printed by toString; a null name shows as null.
   */
  public final MessageType learningProgramName;

  public ShowLearningProgramSettings(MessageType learningProgramName) {
    this.learningProgramName = learningProgramName;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ShowLearningProgramSettings{");
    sb.append("learningProgramName=").append(learningProgramName);
    sb.append('}');
    return sb.toString();
  }
}
