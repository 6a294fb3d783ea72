/*
 * Builds CoursePresenter instances for dependency injection from six providers, one per
 * constructor argument, and resolves each only when get() runs. It differs from the parent-scoped
 * presenter factories only in supplying an ApiRegistry where those supply a parent id String.
 * create is a static shortcut to the constructor. The factory keeps no presenter it has built, so
 * any reuse of a presenter depends on how the factory is used.
 */
package city.drill.app.lesson.presenter4;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class CoursePresenterFactory implements Factory<CoursePresenter> {
  private final Provider<LessonPresenter> componentProvider;

  private final Provider<AppPart> repositoryProvider;

  /**
   * Resolved at each get() and passed as the lessonLoader argument, which CoursePresenter forwards
   * to BaseGlobalLessonManager.
   */
  private final Provider<ApiRegistry> lessonLoaderProvider;

  private final Provider<Moshi> clientProvider;

  private final Provider<KeyedCrypto> schedulerProvider;

  private final Provider<Context> contextProvider;

  public CoursePresenterFactory(
      Provider<LessonPresenter> componentProvider,
      Provider<AppPart> repositoryProvider,
      Provider<ApiRegistry> lessonLoaderProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    this.componentProvider = componentProvider;
    this.repositoryProvider = repositoryProvider;
    this.lessonLoaderProvider = lessonLoaderProvider;
    this.clientProvider = clientProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CoursePresenter get() {
    // Every get() builds a new CoursePresenter and passes the values in constructor parameter
    // order.
    return new CoursePresenter(
        componentProvider.get(),
        repositoryProvider.get(),
        lessonLoaderProvider.get(),
        clientProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }

  public static CoursePresenterFactory create(
      Provider<LessonPresenter> componentProvider,
      Provider<AppPart> repositoryProvider,
      Provider<ApiRegistry> lessonLoaderProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    return new CoursePresenterFactory(
        componentProvider,
        repositoryProvider,
        lessonLoaderProvider,
        clientProvider,
        schedulerProvider,
        contextProvider);
  }
}
