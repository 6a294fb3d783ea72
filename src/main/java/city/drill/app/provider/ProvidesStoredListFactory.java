package city.drill.app.provider;

import city.drill.app.recognition.result.InputType;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the g_2<InputType> setting from SettingsModule.provideVoiceCommandRequestType, using
 * an i_2 fetched per call.
 */
public final class ProvidesStoredListFactory implements c<g_2<InputType>> {
  private final SettingsModule module;

  private final a<i_2> providerProvider;

  public ProvidesStoredListFactory(SettingsModule module, a<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<InputType> get() {
    return provideStoredList(module, providerProvider.get());
  }

  public static ProvidesStoredListFactory create(SettingsModule module,
      a<i_2> providerProvider) {
    return new ProvidesStoredListFactory(module, providerProvider);
  }

  public static g_2<InputType> provideStoredList(SettingsModule instance,
      i_2 provider) {
    // e_2.c guards against a null module result and raises with the given message.
    return e_2.c(instance.provideVoiceCommandRequestType(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
