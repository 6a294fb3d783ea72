/*
 * Dagger factory that builds a new SettingsSyncer on each get() from four providers: registry,
 * Moshi, crypto helper and context. Providers are read only when get() runs.
 */
package city.drill.app.wordsmode.impl.settings.global.data.sync;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsSyncer_Factory implements Factory<SettingsSyncer> {
  /**
   * Despite its name, this supplies the ApiRegistry.
   */
  private final Provider<ApiRegistry> repoProvider;

  private final Provider<Moshi> gsonProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public SettingsSyncer_Factory(Provider<ApiRegistry> repoProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    this.repoProvider = repoProvider;
    this.gsonProvider = gsonProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  public static SettingsSyncer_Factory create(Provider<ApiRegistry> repoProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    return new SettingsSyncer_Factory(repoProvider, gsonProvider, utilProvider, contextProvider);
  }

  @Override
  public SettingsSyncer get() {
    // Each provider is read once per call, in the constructor's parameter order.
    return new SettingsSyncer(repoProvider.get(), gsonProvider.get(), utilProvider.get(), contextProvider.get());
  }
}
