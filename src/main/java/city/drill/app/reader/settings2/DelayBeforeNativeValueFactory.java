package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the delay value before the native language, which defaults to 3. A
 * new store is fetched from the provider on every get().
 */
public final class DelayBeforeNativeValueFactory implements Factory<g_2<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public DelayBeforeNativeValueFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Integer> get() {
    return proxyDelayBeforeNativeValue(module, providerProvider.get());
  }

  public static DelayBeforeNativeValueFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new DelayBeforeNativeValueFactory(module, providerProvider);
  }

  public static g_2<Integer> proxyDelayBeforeNativeValue(ReaderSettingsModule instance,
      i_2 preferences) {
    // This throws if the module returns null, so the Integer preference is always non-null.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeNativeValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
