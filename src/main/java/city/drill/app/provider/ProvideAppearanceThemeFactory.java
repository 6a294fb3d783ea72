package city.drill.app.provider;

import city.drill.app.appearance.theme.AppearanceTheme;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

/**
 * Factory for the deprecated appearance theme setting in AppModule.
 */
public final class ProvideAppearanceThemeFactory implements c<f_2<AppearanceTheme>> {
  private final AppModule module;

  private final k.a.a<g_2> provider;

  public ProvideAppearanceThemeFactory(AppModule module, k.a.a<g_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideAppearanceThemeFactory create(AppModule module,
      k.a.a<g_2> provider) {
    return new ProvideAppearanceThemeFactory(module, provider);
  }

  public static f_2<AppearanceTheme> provideAppearanceThemeOption(
      AppModule instance, g_2 provider) {
    f_2<AppearanceTheme> result = instance.provideAppearanceTheme(provider);
    // A null result from the module method fails here with the given message.
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public f_2<AppearanceTheme> get() {
    // The settings store is fetched from its provider on each call.
    return provideAppearanceThemeOption(module, provider.get());
  }
}
