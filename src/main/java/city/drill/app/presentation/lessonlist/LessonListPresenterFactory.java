/*
 * Builds LessonListPresenter instances from six stored k.a.a suppliers. Construction and create
 * only keep the suppliers. Every get() call reads each supplier once and creates a new presenter,
 * and the factory holds no instance between calls.
 */
package city.drill.app.presentation.lessonlist;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class LessonListPresenterFactory implements c<LessonListPresenter> {
  /**
   * Supplies the domain LessonPresenter used as the first constructor argument, whatever the field
   * name suggests.
   */
  private final k.a.a<LessonPresenter> schedulersProvider;

  private final k.a.a<AppPart> repositoryProvider;

  private final k.a.a<ApiRegistry> cacheProvider;

  private final k.a.a<Moshi> analyticsProvider;

  private final k.a.a<KeyedCrypto> loggerProvider;

  private final k.a.a<Context> contextProvider;

  /**
   * Only assigns the six suppliers; no values are fetched until get().
   */
  public LessonListPresenterFactory(k.a.a<LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {  
    this.schedulersProvider = schedulersProvider;  
    this.repositoryProvider = repositoryProvider;  
    this.cacheProvider = cacheProvider;  
    this.analyticsProvider = analyticsProvider;  
    this.loggerProvider = loggerProvider;  
    this.contextProvider = contextProvider;  
  }

  @Override
  public LessonListPresenter get() {  
    // Values are read in constructor order. A change to LessonListPresenter's parameter list must
    // be mirrored here, in the fields and in create.
    return new LessonListPresenter(schedulersProvider.get(), repositoryProvider.get(), cacheProvider.get(), analyticsProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static form of the constructor with an identical parameter list.
   */
  public static LessonListPresenterFactory create(k.a.a<LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {
    return new LessonListPresenterFactory(schedulersProvider, repositoryProvider, cacheProvider, analyticsProvider, loggerProvider, contextProvider);
  }
}
