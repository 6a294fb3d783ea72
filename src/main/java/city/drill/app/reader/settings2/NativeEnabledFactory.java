package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the native-language toggle, which defaults to true. The store is
 * resolved from the provider on every get().
 */
public final class NativeEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public NativeEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyNativeEnabled(module, providerProvider.get());
  }

  public static NativeEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new NativeEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyNativeEnabled(ReaderSettingsModule instance,
      i_2 preferences) {
    // A null result from the module fails here, since the binding is not @Nullable.
    return Preconditions.checkNotNull(
        instance.provideNativeEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
