/*
 * Builds ParentPresenter instances for dependency injection from six providers, one per
 * constructor argument, and resolves each only when get() runs. Its fields and argument order
 * match ExercisePresenterFactory exactly. The two differ only in the presenter type they build,
 * and so in the lesson type of the ParentLessonManager behind it. create is a static shortcut to
 * the constructor, and the factory keeps no presenter it has built.
 */
package city.drill.app.parentscoped;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ParentPresenterFactory implements Factory<ParentPresenter> {
  private final Provider<LessonPresenter> componentProvider;

  private final Provider<AppPart> repositoryProvider;

  private final Provider<String> parentIdProvider;

  private final Provider<Moshi> clientProvider;

  private final Provider<KeyedCrypto> schedulerProvider;

  private final Provider<Context> contextProvider;

  public ParentPresenterFactory(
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
  public ParentPresenter get() {
    return new ParentPresenter(
        componentProvider.get(),
        repositoryProvider.get(),
        parentIdProvider.get(),
        clientProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }

  public static ParentPresenterFactory create(
      Provider<LessonPresenter> componentProvider,
      Provider<AppPart> repositoryProvider,
      Provider<String> parentIdProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    return new ParentPresenterFactory(
        componentProvider,
        repositoryProvider,
        parentIdProvider,
        clientProvider,
        schedulerProvider,
        contextProvider);
  }
}
