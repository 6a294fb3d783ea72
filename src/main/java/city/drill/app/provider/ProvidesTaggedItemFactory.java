package city.drill.app.provider;

import city.drill.app.appearance.theme.AppearanceTheme;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the g_2<AppearanceTheme> setting from SettingsModule.provideAppearanceThemeSetting;
 * each get() asks the i_2 provider again.
 */
public final class ProvidesTaggedItemFactory implements c<g_2<AppearanceTheme>> {
  private final SettingsModule module;

  private final a<i_2> providerProvider;

  public ProvidesTaggedItemFactory(SettingsModule module, a<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<AppearanceTheme> get() {
    return provideTaggedItem(module, providerProvider.get());
  }

  public static ProvidesTaggedItemFactory create(SettingsModule module,
      a<i_2> providerProvider) {
    return new ProvidesTaggedItemFactory(module, providerProvider);
  }

  public static g_2<AppearanceTheme> provideTaggedItem(SettingsModule instance,
      i_2 provider) {
    // Null from the module is rejected by e_2.c with the non-@Nullable message.
    return e_2.c(instance.provideAppearanceThemeSetting(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
