package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the enabled flag for the delay before the first foreign language.
 * It is separate from the Value factory because both share one qualifier and differ by type.
 */
public final class DelayBeforeFirstForeignEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public DelayBeforeFirstForeignEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyDelayBeforeFirstForeignEnabled(module, providerProvider.get());
  }

  public static DelayBeforeFirstForeignEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new DelayBeforeFirstForeignEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyDelayBeforeFirstForeignEnabled(
      ReaderSettingsModule instance, i_2 preferences) {
    // A null result from the module fails here, since the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeFirstForeignEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
