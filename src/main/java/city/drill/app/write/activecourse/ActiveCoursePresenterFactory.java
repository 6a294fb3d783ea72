package city.drill.app.write.activecourse;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import f.c.a.b.g_2;
import f.g.a.y;

import javax.inject.Provider;

/**
 * Creates a new ActiveCoursePresenter on each get(); retaining it for the fragment's lifetime is
 * left to the scope wrapper.
 */
public final class ActiveCoursePresenterFactory implements Factory<ActiveCoursePresenter> {
  private final Provider<g_2<Course>> activeCourseProvider;

  private final Provider<ApiRegistry> apiRegistryProvider;

  private final Provider<y> alternativesContainerProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> appContextProvider;

  /**
   * The activeCourse provider supplies the holder object itself, not a course snapshot, so the
   * presenter can observe later changes.
   */
  public ActiveCoursePresenterFactory(
      Provider<g_2<Course>> activeCourseProvider,
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<y> alternativesContainerProvider,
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
    // Order follows the constructor: active course first, then the shared API dependencies.
    return new ActiveCoursePresenter(
        activeCourseProvider.get(),
        apiRegistryProvider.get(),
        alternativesContainerProvider.get(),
        keyedCryptoProvider.get(),
        appContextProvider.get());
  }

  /**
   * Static helper that mirrors the constructor.
   */
  public static ActiveCoursePresenterFactory create(
      Provider<g_2<Course>> activeCourseProvider,
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<y> alternativesContainerProvider,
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
