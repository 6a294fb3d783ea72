/*
 * Sets the package-visible themeState and model fields of an AppearanceThemeSelectionFragment
 * directly, one static method per field, with no null checks.
 */
package city.drill.app.general.appearance.ui.fragment;

import city.drill.app.appearance.selection.model.AppearanceThemeSelectionModel;
import city.drill.app.appearance.theme.AppearanceTheme;

import com.f2prateek.rx.preferences2.Preference;

public final class AppearanceThemeSelectionFragmentInjector {
  public static void injectThemeState(AppearanceThemeSelectionFragment target,
      Preference<AppearanceTheme> themeState) {
    target.themeState = themeState;
  }

  public static void injectModel(AppearanceThemeSelectionFragment target,
      AppearanceThemeSelectionModel model) {
    target.model = model;
  }
}
