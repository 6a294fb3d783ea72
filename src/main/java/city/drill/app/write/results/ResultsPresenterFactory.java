/*
 * Builds ResultsPresenter instances for dependency injection. It keeps one Provider for each
 * constructor argument, and on every get() it passes their current values to a new presenter. The
 * provider order follows this presenter's constructor, not the parent controller's, which also
 * takes a class token.
 */
package city.drill.app.write.results;

import android.content.Context;

import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ResultsPresenterFactory implements Factory<ResultsPresenter> {
  /**
   * Supplies the component argument of the presenter.
   */
  private final Provider<AppPart> sessionProvider;

  private final Provider<String> parentIdProvider;

  private final Provider<LessonSaver<TimedCourse>> repositoryProvider;

  private final Provider<LessonManagerLoader<Course, TimedCourse>> resultStoreProvider;

  private final Provider<Moshi> courseStoreProvider;

  /**
   * Supplies the KeyedCrypto that the presenter receives as rxSchedulers.
   */
  private final Provider<KeyedCrypto> rxSchedulersProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Only stores the providers. Nothing is resolved until get().
   */
  public ResultsPresenterFactory(
      Provider<AppPart> sessionProvider,
      Provider<String> parentIdProvider,
      Provider<LessonSaver<TimedCourse>> repositoryProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> resultStoreProvider,
      Provider<Moshi> courseStoreProvider,
      Provider<KeyedCrypto> rxSchedulersProvider,
      Provider<Context> appContextProvider) {
    this.sessionProvider = sessionProvider;
    this.parentIdProvider = parentIdProvider;
    this.repositoryProvider = repositoryProvider;
    this.resultStoreProvider = resultStoreProvider;
    this.courseStoreProvider = courseStoreProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * All seven slots differ in type, including the generic saver and loader types, so a misordered
   * argument fails to compile. Each call returns a new presenter.
   */
  @Override
  public ResultsPresenter get() {
    return new ResultsPresenter(
        sessionProvider.get(),
        parentIdProvider.get(),
        repositoryProvider.get(),
        resultStoreProvider.get(),
        courseStoreProvider.get(),
        rxSchedulersProvider.get(),
        appContextProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same providers in the same order.
   */
  public static ResultsPresenterFactory create(
      Provider<AppPart> sessionProvider,
      Provider<String> parentIdProvider,
      Provider<LessonSaver<TimedCourse>> repositoryProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> resultStoreProvider,
      Provider<Moshi> courseStoreProvider,
      Provider<KeyedCrypto> rxSchedulersProvider,
      Provider<Context> appContextProvider) {
    return new ResultsPresenterFactory(
        sessionProvider,
        parentIdProvider,
        repositoryProvider,
        resultStoreProvider,
        courseStoreProvider,
        rxSchedulersProvider,
        appContextProvider);
  }
}
