/*
 * Supplies the theme Preference: get() fetches RxSharedPreferences from its provider and hands it
 * to AppModule.provideAppearanceTheme, which reads "appearance_theme_2" with BEIGE as the default.
 */
package city.drill.app.provider;

import city.drill.app.appearance.theme.AppearanceTheme;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

public final class ProvideAppearanceThemeFactory implements c<Preference<AppearanceTheme>> {
  private final AppModule module;

  private final k.a.a<RxSharedPreferences> provider;

  public ProvideAppearanceThemeFactory(AppModule module, k.a.a<RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideAppearanceThemeFactory create(AppModule module,
      k.a.a<RxSharedPreferences> provider) {
    return new ProvideAppearanceThemeFactory(module, provider);
  }

  /**
   * Calls the module's provideAppearanceTheme despite the different name; callers that already
   * hold the store use this static form instead of get().
   */
  public static Preference<AppearanceTheme> provideAppearanceThemeOption(
      AppModule instance, RxSharedPreferences provider) {
    Preference<AppearanceTheme> result = instance.provideAppearanceTheme(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Preference<AppearanceTheme> get() {
    return provideAppearanceThemeOption(module, provider.get());
  }
}
