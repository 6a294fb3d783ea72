/*
 * Sets the presenter and the locale stream on a weekly schedule edit fragment. setData6 blocks on
 * the locale stream, so it must be set before setData6 runs.
 */
package city.drill.app.shell.schedule.ui.fragment;

import city.drill.app.shellapp.schedule.edit.presenter.WeeklyScheduleEditPresenter;

import io.reactivex.Flowable;

import java.util.Locale;

public final class WeeklyScheduleEditInjector {

  public static void injectPresenter(WeeklyScheduleEditFragment instance, WeeklyScheduleEditPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectLocaleProvider(WeeklyScheduleEditFragment instance, Flowable<Locale> localeProvider) {
    instance.localeProvider = localeProvider;
  }
}
