/*
 * Holds the two fixed speak learning programs, standard and expert, each built once when the class
 * loads.
 */
package city.drill.app.features.speak.program.settings.presets;

import city.drill.app.actions.PromptId;
import city.drill.app.learning.program.LearningProgram;

public class SpeakSettingsPresets {
  /**
   * Assigned in the static block that follows; static blocks run in source order, so STANDARD is
   * ready before EXPERT.
   */
  public static final LearningProgram STANDARD;
  static {
    LearningProgram.Builder builder = new LearningProgram.Builder();
    builder.setName(PromptId.ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_STANDARD);
    builder.setDescription(PromptId.ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_STANDARD_DESCRIPTION);
    // Neither preset links to a fast learning program; both set NONE.
    builder.setLinkedFastLearningProgramName(PromptId.NONE);
    STANDARD = builder.build();
  }

  public static final LearningProgram EXPERT;
  static {
    LearningProgram.Builder builder = new LearningProgram.Builder();
    builder.setName(PromptId.ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_EXPERT);
    builder.setDescription(PromptId.ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_EXPERT_DESCRIPTION);
    builder.setLinkedFastLearningProgramName(PromptId.NONE);
    EXPERT = builder.build();
  }
}
