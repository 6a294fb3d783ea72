/*
 * Dagger factory that builds GrammarSettingsLoader from providers of the API registry, Moshi,
 * KeyedCrypto and the application Context.
 */
package city.drill.app.settings.grammar.update;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class GrammarSettingsLoaderFactory implements Factory<GrammarSettingsLoader> {
  private final Provider<ApiRegistry> appProvider;

  private final Provider<Moshi> settingsProvider;

  private final Provider<KeyedCrypto> resultProvider;

  private final Provider<Context> contextProvider;

  public GrammarSettingsLoaderFactory(Provider<ApiRegistry> appProvider, Provider<Moshi> settingsProvider,
      Provider<KeyedCrypto> resultProvider, Provider<Context> contextProvider) {
    // Providers are only stored here; none is read until get() runs.
    this.appProvider = appProvider;
    this.settingsProvider = settingsProvider;
    this.resultProvider = resultProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static helper that only forwards its arguments to the constructor.
   */
  public static GrammarSettingsLoaderFactory create(Provider<ApiRegistry> appProvider,
      Provider<Moshi> settingsProvider, Provider<KeyedCrypto> resultProvider, Provider<Context> contextProvider) {
    return new GrammarSettingsLoaderFactory(appProvider, settingsProvider, resultProvider, contextProvider);
  }

  @Override
  public GrammarSettingsLoader get() {
    // Reads each provider at call time and builds a new loader on every call.
    return new GrammarSettingsLoader(appProvider.get(), settingsProvider.get(), resultProvider.get(), contextProvider.get());
  }
}
