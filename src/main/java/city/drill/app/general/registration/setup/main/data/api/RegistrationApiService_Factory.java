/*
 * Dagger factory that builds RegistrationApiService from RegistrationApiModule and a Retrofit
 * provider. Each get call pulls a Retrofit from the provider and hands it to the static proxy. The
 * proxy calls the module method and throws a NullPointerException with the given message if the
 * result is null.
 */
package city.drill.app.general.registration.setup.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RegistrationApiService_Factory implements Factory<RegistrationApiService> {
  private final RegistrationApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RegistrationApiService_Factory(RegistrationApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RegistrationApiService get() {
    // Scoping is not applied here; each call goes back to the module method.
    return proxyProvideRegistrationApiService(module, retrofitProvider.get());
  }

  public static RegistrationApiService_Factory create(RegistrationApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RegistrationApiService_Factory(module, retrofitProvider);
  }

  public static RegistrationApiService proxyProvideRegistrationApiService(
      RegistrationApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideRegistrationApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
