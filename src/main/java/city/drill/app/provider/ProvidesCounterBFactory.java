package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the f_2<Integer> from AppModule.provideSilenceStartDuration; each get() asks the g_2
 * provider again.
 */
public final class ProvidesCounterBFactory implements c<f_2<Integer>> {
  private final AppModule module;

  private final a<g_2> providerProvider;

  public ProvidesCounterBFactory(AppModule module, a<g_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public f_2<Integer> get() {
    return provideCounterB(module, providerProvider.get());
  }

  public static ProvidesCounterBFactory create(AppModule module,
      a<g_2> providerProvider) {
    return new ProvidesCounterBFactory(module, providerProvider);
  }

  public static f_2<Integer> provideCounterB(AppModule instance,
      g_2 provider) {
    // e_2.c guards against a null module result and raises with the given message.
    return e_2.c(instance.provideSilenceStartDuration(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
