package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the delay value before the second foreign language, which defaults
 * to 1. Each get() fetches the store from the provider and delegates to the module.
 */
public final class DelayBeforeSecondForeignValueFactory implements Factory<g_2<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public DelayBeforeSecondForeignValueFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Integer> get() {
    return proxyDelayBeforeSecondForeignValue(module, providerProvider.get());
  }

  public static DelayBeforeSecondForeignValueFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new DelayBeforeSecondForeignValueFactory(module, providerProvider);
  }

  public static g_2<Integer> proxyDelayBeforeSecondForeignValue(
      ReaderSettingsModule instance, i_2 preferences) {
    // This throws if the module returns null, so the Integer preference is always non-null.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeSecondForeignValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
