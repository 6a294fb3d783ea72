package city.drill.app.provider;

import city.drill.app.util.player.PlayerType;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the g_2<PlayerType> setting built by
 * SettingsModule.provideMediaPlayerControllerSetting; the i_2 is fetched fresh on each get().
 */
public final class ProvidesLocalizedNameFactory implements c<g_2<PlayerType>> {
  private final SettingsModule module;

  private final a<i_2> providerProvider;

  public ProvidesLocalizedNameFactory(SettingsModule module, a<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<PlayerType> get() {
    return provideLocalizedName(module, providerProvider.get());
  }

  public static ProvidesLocalizedNameFactory create(SettingsModule module,
      a<i_2> providerProvider) {
    return new ProvidesLocalizedNameFactory(module, providerProvider);
  }

  public static g_2<PlayerType> provideLocalizedName(SettingsModule instance,
      i_2 provider) {
    // Null from the module is not passed through; e_2.c fails with this message.
    return e_2.c(instance.provideMediaPlayerControllerSetting(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
