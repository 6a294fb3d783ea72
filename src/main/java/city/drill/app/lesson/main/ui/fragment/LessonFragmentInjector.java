/*
 * Static setters that write values into a LessonFragment's package-private fields, one field per
 * call with no checks, so a null argument is stored as is.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.binding.ObservableValue;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.main.data.api.learning.UserSettings;

import com.f2prateek.rx.preferences2.Preference;

import rx.functions.Func0;

public final class LessonFragmentInjector {
  public static <MODEL extends LessonPresenter2<?, ?, ?, ?>> void setTitleProvider(
      LessonFragment<MODEL> instance, Func0<String> titleProvider) {
    // The string supplier is stored in statisticsRelay.
    instance.statisticsRelay = titleProvider;
  }

  public static <MODEL extends LessonPresenter2<?, ?, ?, ?>> void setCompleted(
      LessonFragment<MODEL> instance, boolean completed) {
    // The completed flag is stored as learningUnitSelectionEnabled.
    instance.learningUnitSelectionEnabled = completed;
  }

  public static <MODEL extends LessonPresenter2<?, ?, ?, ?>> void setSettings(
      LessonFragment<MODEL> instance, Preference<UserSettings> settings) {
    // The preference is stored in learningModeSettingsRelay.
    instance.learningModeSettingsRelay = settings;
  }

  public static <MODEL extends LessonPresenter2<?, ?, ?, ?>> void setCounterColor(
      LessonFragment<MODEL> instance, ObservableValue<Integer> counterColor) {
    // The counter color holder becomes the fragment's wrongWordColor.
    instance.wrongWordColor = counterColor;
  }
}
