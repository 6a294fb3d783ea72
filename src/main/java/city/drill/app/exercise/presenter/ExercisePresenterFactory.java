/*
 * Builds ExercisePresenter instances for dependency injection from six providers, one per
 * constructor argument. Each provider is resolved only when get() is called, not when the factory
 * is built. create is a static shortcut to the constructor, so callers wire the providers once and
 * call get() whenever they need a presenter. The factory holds only the providers and keeps no
 * presenter it has built.
 */
package city.drill.app.exercise.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ExercisePresenterFactory implements Factory<ExercisePresenter> {
  private final Provider<LessonPresenter> componentProvider;

  private final Provider<AppPart> repositoryProvider;

  private final Provider<String> parentIdProvider;

  private final Provider<Moshi> clientProvider;

  private final Provider<KeyedCrypto> schedulerProvider;

  private final Provider<Context> contextProvider;

  public ExercisePresenterFactory(
      Provider<LessonPresenter> componentProvider,
      Provider<AppPart> repositoryProvider,
      Provider<String> parentIdProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    this.componentProvider = componentProvider;
    this.repositoryProvider = repositoryProvider;
    this.parentIdProvider = parentIdProvider;
    this.clientProvider = clientProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExercisePresenter get() {
    // Each call asks every provider again and builds a new presenter, and the arguments must
    // follow the constructor's parameter order.
    return new ExercisePresenter(
        componentProvider.get(),
        repositoryProvider.get(),
        parentIdProvider.get(),
        clientProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }

  public static ExercisePresenterFactory create(
      Provider<LessonPresenter> componentProvider,
      Provider<AppPart> repositoryProvider,
      Provider<String> parentIdProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    return new ExercisePresenterFactory(
        componentProvider,
        repositoryProvider,
        parentIdProvider,
        clientProvider,
        schedulerProvider,
        contextProvider);
  }
}
