package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the f_2<Integer> from AppModule.provideAwaitVoiceCommandTimeout; each get() asks the
 * g_2 provider again.
 */
public final class ProvidesCounterEFactory implements c<f_2<Integer>> {
  private final AppModule module;

  private final a<g_2> providerProvider;

  public ProvidesCounterEFactory(AppModule module, a<g_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public f_2<Integer> get() {
    return provideCounterE(module, providerProvider.get());
  }

  public static ProvidesCounterEFactory create(AppModule module,
      a<g_2> providerProvider) {
    return new ProvidesCounterEFactory(module, providerProvider);
  }

  public static f_2<Integer> provideCounterE(AppModule instance,
      g_2 provider) {
    // e_2.c checks the module result for null and fails with this message.
    return e_2.c(instance.provideAwaitVoiceCommandTimeout(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
