/*
 * Builds WatchPresenter instances for dependency injection from six providers, one per constructor
 * argument, and resolves each only when get() runs. WatchPresenter has no scope annotation and
 * this factory keeps no instance. Every get() therefore yields a separate presenter holding
 * whatever LessonPresenter and AppPart values the providers return at that moment.
 */
package city.drill.app.watch.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class WatchPresenterFactory implements Factory<WatchPresenter> {
  private final Provider<LessonPresenter> componentProvider;

  /**
   * Read once per get(). WatchPresenter hands that single AppPart both to LessonResultSender and
   * to its own resultStore field, so the superclass path and the task path of loadData use the
   * same value.
   */
  private final Provider<AppPart> repositoryProvider;

  private final Provider<ApiRegistry> lessonLoaderProvider;

  private final Provider<Moshi> clientProvider;

  private final Provider<KeyedCrypto> schedulerProvider;

  private final Provider<Context> contextProvider;

  public WatchPresenterFactory(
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
  public WatchPresenter get() {
    // The arguments follow the order of the WatchPresenter constructor parameters.
    return new WatchPresenter(
        componentProvider.get(),
        repositoryProvider.get(),
        lessonLoaderProvider.get(),
        clientProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }

  public static WatchPresenterFactory create(
      Provider<LessonPresenter> componentProvider,
      Provider<AppPart> repositoryProvider,
      Provider<ApiRegistry> lessonLoaderProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    return new WatchPresenterFactory(
        componentProvider,
        repositoryProvider,
        lessonLoaderProvider,
        clientProvider,
        schedulerProvider,
        contextProvider);
  }
}
