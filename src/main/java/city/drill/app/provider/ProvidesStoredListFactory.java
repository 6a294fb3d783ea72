/*
 * Yields the InputType setting built by SettingsModule.provideVoiceCommandRequestType. get()
 * resolves the RxSharedPreferences from the stored provider and passes it to the static
 * provideStoredList. provideStoredList calls the module and routes the result, with a fixed
 * message, through e_2.c. The preferences2 types are used, so the wrapper must be the preferences2
 * one.
 */
package city.drill.app.provider;

import city.drill.app.recognition.result.InputType;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<InputType> setting from SettingsModule.provideVoiceCommandRequestType, using
 * an RxSharedPreferences fetched per call.
 */
public final class ProvidesStoredListFactory implements c<Preference<InputType>> {
  private final SettingsModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesStoredListFactory(SettingsModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<InputType> get() {
    // The provider and the module are both consulted again on every call; no result is reused.
    return provideStoredList(module, providerProvider.get());
  }

  public static ProvidesStoredListFactory create(SettingsModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesStoredListFactory(module, providerProvider);
  }

  public static Preference<InputType> provideStoredList(SettingsModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideVoiceCommandRequestType(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
