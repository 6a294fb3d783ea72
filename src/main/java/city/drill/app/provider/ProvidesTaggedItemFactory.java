/*
 * Yields the AppearanceTheme setting built by SettingsModule.provideAppearanceThemeSetting. get()
 * fetches the RxSharedPreferences from its provider and hands it to the static provideTaggedItem.
 * provideTaggedItem calls the module and returns the value after passing it, with a fixed message,
 * through e_2.c. It uses the preferences2 types, like the other SettingsModule factories in this
 * package.
 */
package city.drill.app.provider;

import city.drill.app.appearance.theme.AppearanceTheme;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<AppearanceTheme> setting from SettingsModule.provideAppearanceThemeSetting;
 * each get() asks the RxSharedPreferences provider again.
 */
public final class ProvidesTaggedItemFactory implements c<Preference<AppearanceTheme>> {
  private final SettingsModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesTaggedItemFactory(SettingsModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<AppearanceTheme> get() {
    // Provider lookup and module call happen in that order on every get(); nothing is cached.
    return provideTaggedItem(module, providerProvider.get());
  }

  public static ProvidesTaggedItemFactory create(SettingsModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesTaggedItemFactory(module, providerProvider);
  }

  public static Preference<AppearanceTheme> provideTaggedItem(SettingsModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideAppearanceThemeSetting(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
