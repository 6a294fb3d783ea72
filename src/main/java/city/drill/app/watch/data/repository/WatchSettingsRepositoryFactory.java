/*
 * A factory that holds five suppliers, one for each constructor argument of
 * WatchSettingsRepository. On each call, get builds a new repository from whatever the suppliers
 * currently return.
 */
package city.drill.app.watch.data.repository;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class WatchSettingsRepositoryFactory implements c<WatchSettingsRepository> {
  private final k.a.a<AppPart> appPart;

  private final k.a.a<ApiRegistry> apiRegistry;

  private final k.a.a<Moshi> converter;

  private final k.a.a<KeyedCrypto> keyedCrypto;

  private final k.a.a<Context> context;

  public WatchSettingsRepositoryFactory(
      k.a.a<AppPart> appPart,
      k.a.a<ApiRegistry> apiRegistry,
      k.a.a<Moshi> converter,
      k.a.a<KeyedCrypto> keyedCrypto,
      k.a.a<Context> context) {
    this.appPart = appPart;
    this.apiRegistry = apiRegistry;
    this.converter = converter;
    this.keyedCrypto = keyedCrypto;
    this.context = context;
  }

  @Override
  public WatchSettingsRepository get() {
    // Each call to get builds a new repository, and the suppliers are read in the same order as
    // the constructor's parameters.
    return new WatchSettingsRepository(
        appPart.get(), apiRegistry.get(), converter.get(), keyedCrypto.get(), context.get());
  }

  /**
   * A static helper that does the same as the constructor.
   */
  public static WatchSettingsRepositoryFactory create(
      k.a.a<AppPart> appPart,
      k.a.a<ApiRegistry> apiRegistry,
      k.a.a<Moshi> converter,
      k.a.a<KeyedCrypto> keyedCrypto,
      k.a.a<Context> context) {
    return new WatchSettingsRepositoryFactory(appPart, apiRegistry, converter, keyedCrypto, context);
  }
}
