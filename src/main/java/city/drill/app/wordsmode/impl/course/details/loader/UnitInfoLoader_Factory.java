/*
 * Dagger factory that builds a new UnitInfoLoader on each get() from four providers: registry,
 * Moshi, crypto helper and context. The providers are stored unchanged and read lazily, only when
 * get() runs.
 */
package city.drill.app.wordsmode.impl.course.details.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitInfoLoader_Factory implements Factory<UnitInfoLoader> {
  /**
   * Despite its name, this supplies the ApiRegistry constructor argument.
   */
  private final Provider<ApiRegistry> settingsProvider;

  private final Provider<Moshi> gsonProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public UnitInfoLoader_Factory(Provider<ApiRegistry> settingsProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  public static UnitInfoLoader_Factory create(Provider<ApiRegistry> settingsProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    return new UnitInfoLoader_Factory(settingsProvider, gsonProvider, utilProvider, contextProvider);
  }

  @Override
  public UnitInfoLoader get() {
    // Each provider is read once per call, in the order the constructor's parameters require.
    return new UnitInfoLoader(settingsProvider.get(), gsonProvider.get(), utilProvider.get(), contextProvider.get());
  }
}
