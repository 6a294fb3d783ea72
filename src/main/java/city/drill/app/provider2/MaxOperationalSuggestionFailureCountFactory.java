/*
 * Provides the integer preference from SettingsModule.maxOperationalSuggestionFailureCount, with
 * key "max_operational_suggestion_failure_count" and default 3. get() resolves RxSharedPreferences
 * on each call and routes it through the static proxy, which invokes the module method and throws
 * NullPointerException with a fixed message when that method returns null.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxOperationalSuggestionFailureCountFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  /**
   * Kept as a provider rather than a resolved instance, so the preferences object is fetched only
   * when get() is called.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public MaxOperationalSuggestionFailureCountFactory(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideMaxOperationalSuggestionFailureCount(module, providerProvider.get());
  }

  public static MaxOperationalSuggestionFailureCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxOperationalSuggestionFailureCountFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxOperationalSuggestionFailureCount(
      SettingsModule instance, RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxOperationalSuggestionFailureCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
