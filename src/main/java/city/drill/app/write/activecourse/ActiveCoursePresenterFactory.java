/*
 * Builds ActiveCoursePresenter instances for dependency injection. It holds one Provider for each
 * constructor argument, and on every get() it pulls one value from each provider and passes them
 * in constructor order. It caches nothing, so any sharing of presenters depends on how the
 * providers and the caller are scoped.
 */
package city.drill.app.write.activecourse;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ActiveCoursePresenterFactory implements Factory<ActiveCoursePresenter> {
  private final Provider<Preference<Course>> activeCourseProvider;

  private final Provider<ApiRegistry> apiRegistryProvider;

  private final Provider<Moshi> alternativesContainerProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Only stores the providers. Nothing is looked up until get() runs.
   */
  public ActiveCoursePresenterFactory(
      Provider<Preference<Course>> activeCourseProvider,
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<Moshi> alternativesContainerProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> appContextProvider) {
    this.activeCourseProvider = activeCourseProvider;
    this.apiRegistryProvider = apiRegistryProvider;
    this.alternativesContainerProvider = alternativesContainerProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ActiveCoursePresenter get() {
    // All five slots have different types, so passing them in the wrong order fails to compile.
    // Each call returns a new presenter built from the current provider values.
    return new ActiveCoursePresenter(
        activeCourseProvider.get(),
        apiRegistryProvider.get(),
        alternativesContainerProvider.get(),
        keyedCryptoProvider.get(),
        appContextProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same providers in the same order.
   */
  public static ActiveCoursePresenterFactory create(
      Provider<Preference<Course>> activeCourseProvider,
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<Moshi> alternativesContainerProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> appContextProvider) {
    return new ActiveCoursePresenterFactory(
        activeCourseProvider,
        apiRegistryProvider,
        alternativesContainerProvider,
        keyedCryptoProvider,
        appContextProvider);
  }
}
