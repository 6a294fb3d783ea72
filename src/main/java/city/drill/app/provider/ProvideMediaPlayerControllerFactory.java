package city.drill.app.provider;

import city.drill.app.util.player.PlayerType;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the player type setting; despite the name it yields a PlayerType setting, not a
 * controller object.
 */
public final class ProvideMediaPlayerControllerFactory implements c<f_2<PlayerType>> {
  private final AppModule module;

  private final a<g_2> provider;

  public ProvideMediaPlayerControllerFactory(AppModule module, a<g_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideMediaPlayerControllerFactory create(AppModule module, a<g_2> provider) {
    return new ProvideMediaPlayerControllerFactory(module, provider);
  }

  public static f_2<PlayerType> provideMediaPlayerController(AppModule instance, g_2 provider) {
    f_2<PlayerType> result = instance.provideMediaPlayerController(provider);
    // A null result from the module method fails here with the given message.
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public f_2<PlayerType> get() {
    // Each call reads the settings store from its provider before delegating.
    return provideMediaPlayerController(module, provider.get());
  }
}
