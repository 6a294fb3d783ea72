package city.drill.app.provider2;

import f.c.a.a.f_2;

/**
 * Factory that asks the settings module for its maximum sequential failure count, built from the
 * preference store the injected provider supplies.
 */
public final class RecognitionCountFactory implements g.c.c<f_2<Integer>> {
  private final SettingsModule module;

  private final k.a.a<f.c.a.a.g_2> provider;

  public RecognitionCountFactory(SettingsModule module,
      k.a.a<f.c.a.a.g_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public f_2<Integer> get() {
    // A fresh store is fetched from the provider on every call, so each get goes back to the
    // module.
    return provideRecognitionCount(module, provider.get());
  }

  public static RecognitionCountFactory create(SettingsModule module,
      k.a.a<f.c.a.a.g_2> provider) {
    return new RecognitionCountFactory(module, provider);
  }

  public static f_2<Integer> provideRecognitionCount(SettingsModule instance,
      f.c.a.a.g_2 provider) {
    f_2<Integer> value = instance.maxSequentialFailureCount(provider);
    // A null from the module fails here with this message rather than reaching the code that
    // injected it.
    g.c.e_2.c(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
