/*
 * Bus request carrying one program name as a MessageType, answered with a Boolean; toString
 * includes the name.
 */
package city.drill.app.settings.menu;

import city.drill.app.actions.MessageType;
import city.drill.app.bus.ActionRequest;

public class SetSelectedLearningProgram extends ActionRequest<Boolean> {
   /**
    * Set once in the constructor; a null name is printed as null.
    */
   public final MessageType learningProgramName;

  public SetSelectedLearningProgram(MessageType learningProgramName) {
    this.learningProgramName = learningProgramName;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("SetSelectedLearningProgram{");
    sb.append("learningProgramName=").append(learningProgramName);
    sb.append('}');
    return sb.toString();
  }
}
