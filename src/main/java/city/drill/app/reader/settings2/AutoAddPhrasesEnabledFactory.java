/*
 * Supplies the reader's auto-add-phrases flag for injection: get() takes an RxSharedPreferences
 * from its provider and passes it to ReaderSettingsModule, which returns a Boolean preference
 * stored under "Reader.AutoAddPhrasesEnabled" that defaults to false.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class AutoAddPhrasesEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * The provider is asked again on each get() call, and no result is cached here.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public AutoAddPhrasesEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyAutoAddPhrasesEnabled(module, providerProvider.get());
  }

  /**
   * Static factory that does the same as calling the constructor directly.
   */
  public static AutoAddPhrasesEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new AutoAddPhrasesEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyAutoAddPhrasesEnabled(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of handing null to the injection site.
    return Preconditions.checkNotNull(
        instance.provideAutoAddPhrasesEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
