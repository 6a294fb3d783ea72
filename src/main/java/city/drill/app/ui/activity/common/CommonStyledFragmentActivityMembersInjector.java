package city.drill.app.ui.activity.common;

import city.drill.app.appearance.theme.AppearanceTheme;

import f.c.a.b.g_2;

/**
 * Sets the theme provider that injectMembers reads before calling setTheme.
 */
public final class CommonStyledFragmentActivityMembersInjector {
  public static void injectTheme(
      CommonStyledFragmentActivity instance, g_2<AppearanceTheme> theme) {
    instance.themeProvider = theme;
  }
}
