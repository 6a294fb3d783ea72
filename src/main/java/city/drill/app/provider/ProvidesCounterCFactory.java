package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the f_2<Integer> from AppModule.provideVoiceCommandsGapDuration; the g_2 is
 * requested anew on each get().
 */
public final class ProvidesCounterCFactory implements c<f_2<Integer>> {
  private final AppModule module;

  private final a<g_2> providerProvider;

  public ProvidesCounterCFactory(AppModule module, a<g_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public f_2<Integer> get() {
    return provideCounterC(module, providerProvider.get());
  }

  public static ProvidesCounterCFactory create(AppModule module,
      a<g_2> providerProvider) {
    return new ProvidesCounterCFactory(module, providerProvider);
  }

  public static f_2<Integer> provideCounterC(AppModule instance,
      g_2 provider) {
    // e_2.c checks the module result for null and fails with this message.
    return e_2.c(instance.provideVoiceCommandsGapDuration(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
