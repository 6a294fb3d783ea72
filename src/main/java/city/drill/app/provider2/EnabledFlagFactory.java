/*
 * Supplies a boolean preference: each get call reads RxSharedPreferences from the injected
 * provider and returns the preference that SettingsModule.shufflePhrases builds from it. The
 * static create and provideEnabledFlag methods let callers build the factory or call the module
 * path directly.
 */
package city.drill.app.provider2;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public final class EnabledFlagFactory implements g.c.c<Preference<Boolean>> {
  private final SettingsModule module;

  private final k.a.a<RxSharedPreferences> provider;

  public EnabledFlagFactory(SettingsModule module,
      k.a.a<RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Preference<Boolean> get() {
    // The provider is consulted on every call, not once at construction.
    return provideEnabledFlag(module, provider.get());
  }

  public static EnabledFlagFactory create(SettingsModule module,
      k.a.a<RxSharedPreferences> provider) {
    return new EnabledFlagFactory(module, provider);
  }

  public static Preference<Boolean> provideEnabledFlag(SettingsModule instance,
      RxSharedPreferences provider) {
    Preference<Boolean> value = instance.shufflePhrases(provider);
    g.c.e_2.c(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
