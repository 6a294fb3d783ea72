/*
 * Yields the player-type setting created by SettingsModule.provideMediaPlayerControllerSetting.
 * get() fetches the RxSharedPreferences from the stored provider and delegates to the static
 * provideLocalizedName. provideLocalizedName calls the module and passes the result, with a fixed
 * message, through e_2.c. The types come from preferences2, so this factory pairs with the
 * preferences2 wrapper, not the rx.preferences one used by the counter factories.
 */
package city.drill.app.provider;

import city.drill.app.util.player.PlayerType;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<PlayerType> setting built by
 * SettingsModule.provideMediaPlayerControllerSetting; the RxSharedPreferences is fetched fresh on each get().
 */
public final class ProvidesLocalizedNameFactory implements c<Preference<PlayerType>> {
  private final SettingsModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesLocalizedNameFactory(SettingsModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<PlayerType> get() {
    // Nothing is memoized; the provider and the module are consulted on every call.
    return provideLocalizedName(module, providerProvider.get());
  }

  public static ProvidesLocalizedNameFactory create(SettingsModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesLocalizedNameFactory(module, providerProvider);
  }

  public static Preference<PlayerType> provideLocalizedName(SettingsModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideMediaPlayerControllerSetting(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
