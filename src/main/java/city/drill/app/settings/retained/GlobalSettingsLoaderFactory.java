/*
 * Dagger factory that builds a GlobalSettingsLoader from four providers. Each call to get asks
 * every provider once and constructs a new loader, so this class does no caching itself; any
 * scoping is up to the providers it is given. create is a static shortcut to the constructor with
 * the same arguments in the same order.
 */
package city.drill.app.settings.retained;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalSettingsLoaderFactory implements Factory<GlobalSettingsLoader> {
  private final Provider<ApiRegistry> repositoryProvider;

  private final Provider<Moshi> schedulerProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public GlobalSettingsLoaderFactory(
      Provider<ApiRegistry> repositoryProvider,
      Provider<Moshi> schedulerProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GlobalSettingsLoader get() {
    // Provider results are passed in constructor order: registry, Moshi, crypto helper, then
    // context.
    return new GlobalSettingsLoader(repositoryProvider.get(), schedulerProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static GlobalSettingsLoaderFactory create(
      Provider<ApiRegistry> repositoryProvider, Provider<Moshi> schedulerProvider,
      Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    // Equivalent to calling the constructor directly; it exists so generated components can use a
    // static factory method.
    return new GlobalSettingsLoaderFactory(
        repositoryProvider,
            schedulerProvider,
            utilProvider,
        contextProvider);
  }
}
