package city.drill.app.provider;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the g_2<String> built by SettingsModule.provideInstallReferrer from an i_2 fetched
 * per call.
 */
public final class ProvidesNameStringFactory implements c<g_2<String>> {
  private final SettingsModule module;

  private final a<i_2> providerProvider;

  public ProvidesNameStringFactory(SettingsModule module, a<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<String> get() {
    return provideName(module, providerProvider.get());
  }

  public static ProvidesNameStringFactory create(SettingsModule module,
      a<i_2> providerProvider) {
    return new ProvidesNameStringFactory(module, providerProvider);
  }

  public static g_2<String> provideName(SettingsModule instance, i_2 provider) {
    // A null from the module is rejected here by e_2.c with the non-@Nullable message.
    return e_2.c(instance.provideInstallReferrer(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
