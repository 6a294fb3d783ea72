/*
 * Assigns the theme preference to themeProvider, which injectMembers reads right away to call
 * setTheme.
 */
package city.drill.app.ui.activity.common;

import city.drill.app.appearance.theme.AppearanceTheme;

import com.f2prateek.rx.preferences2.Preference;

public final class CommonStyledFragmentActivityMembersInjector {
  public static void injectTheme(
      CommonStyledFragmentActivity instance, Preference<AppearanceTheme> theme) {
    instance.themeProvider = theme;
  }
}
