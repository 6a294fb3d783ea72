/*
 * Action that carries the LearningProgram to make active. A null program is allowed: toString
 * prints null for it and otherwise prints only the program's name.
 */
package city.drill.app.k0.l.c.b.x.learning;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.action.core.Action;

public class SetActiveLearningProgramAction
        extends Action {
  public SetActiveLearningProgramAction(LearningProgram program) {
    this.learningProgram = program;
  }

  public final LearningProgram learningProgram;

  @Override
  public String toString() {
    return "SetActiveLearningProgram{" +
            "learningProgram=" + (learningProgram == null ? null : learningProgram.name) +
            '}';
  }
}
