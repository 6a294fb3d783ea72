/*
 * Static setters that fill BaseLessonStateFragment's package-private fields: the standalone flag,
 * the lazy presenter and the recording switch. setManagerProvider must run before getMainRouter,
 * observeManager or onDestroy, all of which call get on that Lazy and would otherwise throw
 * NullPointerException.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.counter.LessonSession;

import dagger.Lazy;

public final class BaseLessonStateFragmentInjector {
  public static <MANAGER extends LessonSession<?, MANAGER>> void setStandalone(
      BaseLessonStateFragment<MANAGER> instance, boolean standalone) {
    instance.standalone = standalone;
  }

  public static <MANAGER extends LessonSession<?, MANAGER>> void setManagerProvider(
      BaseLessonStateFragment<MANAGER> instance,
      Lazy<LessonPresenter2<MANAGER, ?, ?, ?>> managerProvider) {
    instance.managerProvider = managerProvider;
  }

  public static <MANAGER extends LessonSession<?, MANAGER>> void setRecordingEnabled(
      BaseLessonStateFragment<MANAGER> instance, boolean recordingEnabled) {
    instance.recordingEnabled = recordingEnabled;
  }
}
