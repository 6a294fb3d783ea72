/*
 * Writes the two color holders into a BaseLessonActivity's package-private fields; its theme
 * handlers later push resolved colors into whatever holders were set here.
 */
package city.drill.app.lesson.main.ui.activity;

import city.drill.app.binding.ObservableValue;

public final class LessonActivityInjector {
  public static void setElapsedTimeColor(
      BaseLessonActivity instance, ObservableValue<Integer> elapsedTimeColor) {
    instance.elapsedTimeColor = elapsedTimeColor;
  }

  public static void setWrongWordColor(
      BaseLessonActivity instance, ObservableValue<Integer> wrongWordColor) {
    instance.wrongWordColor = wrongWordColor;
  }
}
