package city.drill.app.general.appearance.ui.fragment;

import city.drill.app.appearance.selection.model.AppearanceThemeSelectionModel;
import city.drill.app.appearance.theme.AppearanceTheme;

import f.c.a.b.g_2;

/**
 * Field injection helpers. They assign the given values directly, with no checks.
 */
public final class AppearanceThemeSelectionFragmentInjector {
  public static void injectThemeState(AppearanceThemeSelectionFragment target,
      g_2<AppearanceTheme> themeState) {
    target.themeState = themeState;
  }

  public static void injectModel(AppearanceThemeSelectionFragment target,
      AppearanceThemeSelectionModel model) {
    target.model = model;
  }
}
