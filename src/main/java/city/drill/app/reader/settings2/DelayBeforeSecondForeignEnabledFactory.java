package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the enabled flag for the delay before the second foreign language.
 * It shares its qualifier with the Value factory and differs only by type.
 */
public final class DelayBeforeSecondForeignEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public DelayBeforeSecondForeignEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyDelayBeforeSecondForeignEnabled(module, providerProvider.get());
  }

  public static DelayBeforeSecondForeignEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new DelayBeforeSecondForeignEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyDelayBeforeSecondForeignEnabled(
      ReaderSettingsModule instance, i_2 preferences) {
    // A null result from the module fails here, since the binding is not declared @Nullable.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeSecondForeignEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
