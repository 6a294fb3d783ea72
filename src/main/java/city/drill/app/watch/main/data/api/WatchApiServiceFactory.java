/*
 * Dagger Factory that makes a WatchApiService on each get call: it takes a Retrofit from its
 * provider and passes it to WatchApiModule. If the module returns null, this throws instead of
 * returning it.
 */
package city.drill.app.watch.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WatchApiServiceFactory implements Factory<WatchApiService> {
  private final WatchApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WatchApiServiceFactory(WatchApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WatchApiService get() {
    // The provider is asked for Retrofit again on every call, so this factory caches nothing.
    return provideWatchApiService(module, retrofitProvider.get());
  }

  public static WatchApiServiceFactory create(WatchApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WatchApiServiceFactory(module, retrofitProvider);
  }

  public static WatchApiService provideWatchApiService(WatchApiModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideWatchApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
