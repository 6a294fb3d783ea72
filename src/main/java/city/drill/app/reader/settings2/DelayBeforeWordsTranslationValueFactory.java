package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the delay value before words translation, which defaults to 3. It
 * shares its qualifier with the Enabled factory and is distinguished by its Integer type.
 */
public final class DelayBeforeWordsTranslationValueFactory implements Factory<g_2<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public DelayBeforeWordsTranslationValueFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Integer> get() {
    return proxyDelayBeforeWordsTranslationValue(module, providerProvider.get());
  }

  public static DelayBeforeWordsTranslationValueFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new DelayBeforeWordsTranslationValueFactory(module, providerProvider);
  }

  public static g_2<Integer> proxyDelayBeforeWordsTranslationValue(
      ReaderSettingsModule instance, i_2 preferences) {
    // This throws if the module returns null, so the Integer preference is always non-null.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeWordsTranslationValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
