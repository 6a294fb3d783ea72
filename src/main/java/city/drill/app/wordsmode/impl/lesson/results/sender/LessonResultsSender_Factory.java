/*
 * Dagger factory that builds a LessonResultsSender on each get() from six providers. Several
 * provider field names do not match the argument they supply, so the constructor's positional
 * order is the only reliable guide. Each provider is read once per call, so every sender gets
 * whatever instances the providers hand out at that moment.
 */
package city.drill.app.wordsmode.impl.lesson.results.sender;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonResultsSender_Factory implements Factory<LessonResultsSender> {
  /**
   * Supplies the LessonManagerLoader, which becomes the constructor's managerLoader argument, not
   * a results repository.
   */
  private final Provider<LessonManagerLoader<Course, TimedCourse>> resultsRepoProvider;

  /**
   * Supplies the ResultsSender of GlobalLessonResults, which becomes the resultsHolder argument.
   */
  private final Provider<ResultsSender<GlobalLessonResults>> lessonRepoProvider;

  /**
   * Supplies the ApiRegistry.
   */
  private final Provider<ApiRegistry> dataProvider;

  private final Provider<Moshi> gsonProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public LessonResultsSender_Factory(Provider<LessonManagerLoader<Course, TimedCourse>> resultsRepoProvider, Provider<ResultsSender<GlobalLessonResults>> lessonRepoProvider, Provider<ApiRegistry> dataProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    this.resultsRepoProvider = resultsRepoProvider;
    this.lessonRepoProvider = lessonRepoProvider;
    this.dataProvider = dataProvider;
    this.gsonProvider = gsonProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  public static LessonResultsSender_Factory create(Provider<LessonManagerLoader<Course, TimedCourse>> resultsRepoProvider, Provider<ResultsSender<GlobalLessonResults>> lessonRepoProvider, Provider<ApiRegistry> dataProvider, Provider<Moshi> gsonProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    return new LessonResultsSender_Factory(resultsRepoProvider, lessonRepoProvider, dataProvider, gsonProvider, utilProvider, contextProvider);
  }

  @Override
  public LessonResultsSender get() {
    // Arguments are passed in the order the constructor requires: manager loader, results holder,
    // registry, Moshi, crypto helper, context. Swapping two providers of different types would not
    // compile.
    return new LessonResultsSender(resultsRepoProvider.get(), lessonRepoProvider.get(), dataProvider.get(), gsonProvider.get(), utilProvider.get(), contextProvider.get());
  }
}
