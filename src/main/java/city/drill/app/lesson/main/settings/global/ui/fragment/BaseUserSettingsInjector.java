/*
 * Sets the fragment's package-private model, which getViewModel returns and applySettings and the
 * OK handler use.
 */
package city.drill.app.lesson.main.settings.global.ui.fragment;

import city.drill.app.learning.mode.settings.LearningModeSettingsPresenter;

public final class BaseUserSettingsInjector {
  public static void injectModel(BaseUserSettingsFragment injectionTarget, LearningModeSettingsPresenter model) {
    injectionTarget.model = model;
  }
}
