/*
 * Stores a daily schedule edit presenter in the fragment's component field.
 */
package city.drill.app.shell.schedule.ui.fragment;

import city.drill.app.shellapp.schedule.edit.presenter.DailyScheduleEditPresenter;

public final class DailyScheduleEditInjector {

  public static void injectPresenter(DailyScheduleEditFragment instance, DailyScheduleEditPresenter presenter) {
    instance.component = presenter;
  }
}
