package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the first-foreign-language toggle, which defaults to true. Each
 * get() fetches the store from the provider and delegates to the module.
 */
public final class FirstForeignEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public FirstForeignEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyFirstForeignEnabled(module, providerProvider.get());
  }

  public static FirstForeignEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new FirstForeignEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyFirstForeignEnabled(ReaderSettingsModule instance,
      i_2 preferences) {
    // This throws if the module returns null, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideFirstForeignEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
