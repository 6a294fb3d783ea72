/*
 * Built-in flag values, which LearningFlagAdapter reads and writes under the CF tag.
 */
package city.drill.app.k0.l.c.b.y.flag;

public enum  LearningFlag implements FlagType {
  SKIP_DELAY,
  FORCE_NONE_PLAYBACK_THRESHOLD,
  MANUAL_STEP_ACTIVATION,
  RESTART_LEARNING_PROGRAM_FOR_STEP_ACTIVATION,
}
