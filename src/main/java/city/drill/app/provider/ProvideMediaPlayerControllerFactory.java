/*
 * Supplies the player-choice Preference: get() resolves RxSharedPreferences from its provider and
 * calls AppModule.provideMediaPlayerController, which reads "media_player_manager_controller" with
 * EM_AUDIO_PLAYER as the default.
 */
package city.drill.app.provider;

import city.drill.app.util.player.PlayerType;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvideMediaPlayerControllerFactory implements c<Preference<PlayerType>> {
  private final AppModule module;

  private final a<RxSharedPreferences> provider;

  public ProvideMediaPlayerControllerFactory(AppModule module, a<RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideMediaPlayerControllerFactory create(AppModule module, a<RxSharedPreferences> provider) {
    return new ProvideMediaPlayerControllerFactory(module, provider);
  }

  /**
   * Holds no cached result, so every get() reaches the module method again.
   */
  public static Preference<PlayerType> provideMediaPlayerController(AppModule instance, RxSharedPreferences provider) {
    Preference<PlayerType> result = instance.provideMediaPlayerController(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Preference<PlayerType> get() {
    return provideMediaPlayerController(module, provider.get());
  }
}
