/*
 * Exposes the lesson API service under an Object-typed binding. get() fetches a LessonApiService
 * from its provider and passes it through the static SettingsModule.combinedApiService, which
 * returns the same object unchanged. No module instance is held because that module method is
 * static.
 */
package city.drill.app.provider2;

import city.drill.app.lesson.main.data.api.LessonApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CombinedApiServiceFactory implements Factory<Object> {
  private final Provider<LessonApiService> serviceProvider;

  public CombinedApiServiceFactory(Provider<LessonApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return proxyProvideCombinedApiService(serviceProvider.get());
  }

  public static CombinedApiServiceFactory create(Provider<LessonApiService> serviceProvider) {
    return new CombinedApiServiceFactory(serviceProvider);
  }

  public static Object proxyProvideCombinedApiService(LessonApiService service) {
    // Since combinedApiService returns its argument, this check fails only when the provider
    // itself yielded null.
    return Preconditions.checkNotNull(
        SettingsModule.combinedApiService(service),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
