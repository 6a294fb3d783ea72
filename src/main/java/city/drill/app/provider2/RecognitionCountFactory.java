/*
 * Supplies an integer preference: each get call reads RxSharedPreferences from the injected
 * provider and returns the preference that SettingsModule.maxSequentialFailureCount builds from
 * it. The static create and provideRecognitionCount methods let callers build the factory or call
 * the module path directly.
 */
package city.drill.app.provider2;

import com.f2prateek.rx.preferences.Preference;

public final class RecognitionCountFactory implements g.c.c<Preference<Integer>> {
  private final SettingsModule module;

  private final k.a.a<com.f2prateek.rx.preferences.RxSharedPreferences> provider;

  public RecognitionCountFactory(SettingsModule module,
      k.a.a<com.f2prateek.rx.preferences.RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Preference<Integer> get() {
    // The provider is read on every call, not once at construction, so each get uses whatever
    // instance the provider returns then.
    return provideRecognitionCount(module, provider.get());
  }

  public static RecognitionCountFactory create(SettingsModule module,
      k.a.a<com.f2prateek.rx.preferences.RxSharedPreferences> provider) {
    return new RecognitionCountFactory(module, provider);
  }

  public static Preference<Integer> provideRecognitionCount(SettingsModule instance,
      com.f2prateek.rx.preferences.RxSharedPreferences provider) {
    Preference<Integer> value = instance.maxSequentialFailureCount(provider);
    g.c.e_2.c(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
