package city.drill.app.provider2;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

/**
 * Supplies an integer preference: each get call reads RxSharedPreferences from the injected
 * provider and returns the preference that SettingsModule.overrideResultGapDuration builds from
 * it. The static create and provideInteger methods let callers build the factory or call the
 * module path directly.
 */
public final class ProvidedIntegerFactory implements g.c.c<Preference<Integer>> {
  private final SettingsModule module;

  private final k.a.a<RxSharedPreferences> provider;

  public ProvidedIntegerFactory(SettingsModule module,
      k.a.a<RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Preference<Integer> get() {
    // The provider is consulted on every call, not once at construction.
    return provideInteger(module, provider.get());
  }

  public static ProvidedIntegerFactory create(SettingsModule module,
      k.a.a<RxSharedPreferences> provider) {
    return new ProvidedIntegerFactory(module, provider);
  }

  public static Preference<Integer> provideInteger(SettingsModule instance,
      RxSharedPreferences provider) {
    Preference<Integer> value = instance.overrideResultGapDuration(provider);
    g.c.e_2.c(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
