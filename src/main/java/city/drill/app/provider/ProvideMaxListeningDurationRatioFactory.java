package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the float setting holding the maximum listening duration ratio.
 */
public final class ProvideMaxListeningDurationRatioFactory implements c<f_2<Float>> {
  private final AppModule module;

  private final a<g_2> provider;

  public ProvideMaxListeningDurationRatioFactory(AppModule module, a<g_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideMaxListeningDurationRatioFactory create(AppModule module,
      a<g_2> provider) {
    return new ProvideMaxListeningDurationRatioFactory(module, provider);
  }

  public static f_2<Float> provideMaxListeningDurationRatio(AppModule instance, g_2 provider) {
    f_2<Float> result = instance.provideMaxListeningDurationRatio(provider);
    // A null result from the module method fails here with the given message.
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public f_2<Float> get() {
    // Each call reads the settings store from its provider and asks the module again.
    return provideMaxListeningDurationRatio(module, provider.get());
  }
}
