/*
 * Dagger factory for LessonApiService. Each get pulls a Retrofit from the provider and asks the
 * module to build the service. The static proxy rejects a null result with a NullPointerException
 * carrying the given message.
 */
package city.drill.app.lesson.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LessonApiServiceFactory implements Factory<LessonApiService> {
  private final LessonApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public LessonApiServiceFactory(LessonApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LessonApiServiceFactory create(LessonApiModule module, Provider<Retrofit> retrofitProvider) {
    return new LessonApiServiceFactory(module, retrofitProvider);
  }

  @Override
  public LessonApiService get() {
    return proxyProvideLessonApiService(module, retrofitProvider.get());
  }
  /**
   * Static so that generated component code can call the module method without building a factory.
   */
  public static LessonApiService proxyProvideLessonApiService(LessonApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideLessonApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
