package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the auto-add-phrases preference. It holds the module and a provider
 * of the preference store, and resolves the store on every get().
 */
public final class AutoAddPhrasesEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public AutoAddPhrasesEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    // A new store is fetched from the provider and the module method is called on each call. Any
    // scoping applies outside this factory.
    return proxyAutoAddPhrasesEnabled(module, providerProvider.get());
  }

  public static AutoAddPhrasesEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new AutoAddPhrasesEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyAutoAddPhrasesEnabled(ReaderSettingsModule instance,
      i_2 preferences) {
    // This check throws if the module method returns null, because the binding is not marked
    // @Nullable.
    return Preconditions.checkNotNull(
        instance.provideAutoAddPhrasesEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
