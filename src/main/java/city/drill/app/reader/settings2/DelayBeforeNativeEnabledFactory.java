package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the enabled flag for the delay before the native language. It pairs
 * with the Value factory under the same qualifier.
 */
public final class DelayBeforeNativeEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public DelayBeforeNativeEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyDelayBeforeNativeEnabled(module, providerProvider.get());
  }

  public static DelayBeforeNativeEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new DelayBeforeNativeEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyDelayBeforeNativeEnabled(ReaderSettingsModule instance,
      i_2 preferences) {
    // A null result from the module fails here, because the @Provides method is not @Nullable.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeNativeEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
