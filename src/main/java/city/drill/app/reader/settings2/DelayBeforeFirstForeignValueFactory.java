package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the delay value before the first foreign language, which defaults
 * to 2. Each get() fetches the store from the provider before delegating.
 */
public final class DelayBeforeFirstForeignValueFactory implements Factory<g_2<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public DelayBeforeFirstForeignValueFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Integer> get() {
    return proxyDelayBeforeFirstForeignValue(module, providerProvider.get());
  }

  public static DelayBeforeFirstForeignValueFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new DelayBeforeFirstForeignValueFactory(module, providerProvider);
  }

  public static g_2<Integer> proxyDelayBeforeFirstForeignValue(ReaderSettingsModule instance,
      i_2 preferences) {
    // This throws if the module returns null, so the Integer preference is always non-null.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeFirstForeignValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
