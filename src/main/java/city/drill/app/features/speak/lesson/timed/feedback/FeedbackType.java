/*
 * Lists the kinds of feedback content that a timed lesson can key its material by, most of them in
 * foreign and native pairs.
 */
package city.drill.app.features.speak.lesson.timed.feedback;

import city.drill.app.k0.l.c.b.content.ContentType;

public enum FeedbackType implements ContentType {

  SLOW_FOREIGN,
  SLOW_NATIVE,
  HELP_FOREIGN,
  HELP_NATIVE,
  PROGRAM_MESSAGE_ASSOCIATED_FOREIGN,
  PROGRAM_MESSAGE_ASSOCIATED_NATIVE,
  RECOGNIZED_FOREIGN,
  RECOGNIZED_NATIVE,
  RECORDED_FOREIGN,
  RECORDED_NATIVE,
  OPERATIONAL_SUGGESTION_NATIVE,
  OPERATIONAL_SUGGESTION_FOREIGN,
  COMBINED_FOREIGN,
  COMBINED_NATIVE,
  COMBINED_OPERATIONAL_SUGGESTION_FOREIGN,
  COMBINED_OPERATIONAL_SUGGESTION_NATIVE,
  TRAINING_FOREIGN,
  TRAINING_NATIVE,
  COMBINED_TRAINING_FOREIGN,
  COMBINED_TRAINING_NATIVE,
  PROGRAM_MESSAGE,
  PROGRAM_MESSAGE_VOICE_COMMAND,
  CONTENT_BASED_PROGRAM_MESSAGE,
  TRANSLATION,
  EXPLANATION;

  /**
   * The key is the constant's name, so renaming a constant changes the key used to store or look
   * up its content.
   */
  @Override public String getKey() {
    return name();
  }
}
