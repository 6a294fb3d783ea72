package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the f_2<Integer> from AppModule.provideAwaitQuestionTimeout; the g_2 is pulled from
 * its provider on each get().
 */
public final class ProvidesCounterDFactory implements c<f_2<Integer>> {
  private final AppModule module;

  private final a<g_2> providerProvider;

  public ProvidesCounterDFactory(AppModule module, a<g_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public f_2<Integer> get() {
    return provideCounterD(module, providerProvider.get());
  }

  public static ProvidesCounterDFactory create(AppModule module,
      a<g_2> providerProvider) {
    return new ProvidesCounterDFactory(module, providerProvider);
  }

  public static f_2<Integer> provideCounterD(AppModule instance,
      g_2 provider) {
    // A null result from the module fails here through e_2.c.
    return e_2.c(instance.provideAwaitQuestionTimeout(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
