package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the f_2<Integer> taken from AppModule.provideSilenceEndDuration; the g_2 dependency
 * is pulled from its provider on every get().
 */
public final class ProvidesCounterAFactory implements c<f_2<Integer>> {
  private final AppModule module;

  private final a<g_2> providerProvider;

  public ProvidesCounterAFactory(AppModule module, a<g_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public f_2<Integer> get() {
    return provideCounterA(module, providerProvider.get());
  }

  public static ProvidesCounterAFactory create(AppModule module,
      a<g_2> providerProvider) {
    return new ProvidesCounterAFactory(module, providerProvider);
  }

  public static f_2<Integer> provideCounterA(AppModule instance,
      g_2 provider) {
    // e_2.c checks the module result for null and fails with this message instead of handing null
    // on.
    return e_2.c(instance.provideSilenceEndDuration(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
