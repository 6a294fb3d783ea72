package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the introduction silence start duration setting, read through the settings store
 * passed to AppModule.
 */
public final class ProvideIntroductionSilenceStartDurationFactory implements c<f_2<Integer>> {
  private final AppModule module;

  private final a<g_2> provider;

  public ProvideIntroductionSilenceStartDurationFactory(AppModule module, a<g_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideIntroductionSilenceStartDurationFactory create(AppModule module,
      a<g_2> provider) {
    return new ProvideIntroductionSilenceStartDurationFactory(module, provider);
  }

  public static f_2<Integer> provideIntroductionSilenceStartDuration(AppModule instance,
      g_2 provider) {
    f_2<Integer> result = instance.provideIntroductionSilenceStartDuration(provider);
    // Rejects a null setting from the module method, failing at injection time rather than on
    // first use.
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public f_2<Integer> get() {
    // The settings store is taken from its provider on every get().
    return provideIntroductionSilenceStartDuration(module, provider.get());
  }
}
