/*
 * Builds WriteLessonPresenter from six k.a.a suppliers. The constructor and create only keep them.
 * Each get() reads every supplier in constructor order and constructs a new presenter, so the
 * factory itself shares no instance between calls.
 */
package city.drill.app.presentation.writelesson;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class WriteLessonPresenterFactory implements c<WriteLessonPresenter> {
  /**
   * Supplies the domain LessonPresenter that becomes the constructor's parameter named kpresenter.
   */
  private final k.a.a<LessonPresenter> schedulersProvider;

  private final k.a.a<AppPart> repositoryProvider;

  private final k.a.a<ApiRegistry> cacheProvider;

  private final k.a.a<Moshi> analyticsProvider;

  private final k.a.a<KeyedCrypto> loggerProvider;

  private final k.a.a<Context> contextProvider;

  /**
   * Stores the suppliers without calling them.
   */
  public WriteLessonPresenterFactory(k.a.a<LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {  
    this.schedulersProvider = schedulersProvider;  
    this.repositoryProvider = repositoryProvider;  
    this.cacheProvider = cacheProvider;  
    this.analyticsProvider = analyticsProvider;  
    this.loggerProvider = loggerProvider;  
    this.contextProvider = contextProvider;  
  }

  @Override
  public WriteLessonPresenter get() {  
    // The Moshi value lands in the parameter named alternativesContainer, and the KeyedCrypto
    // value in the one named keyedCrypto. The order here must follow WriteLessonPresenter's
    // constructor.
    return new WriteLessonPresenter(schedulersProvider.get(), repositoryProvider.get(), cacheProvider.get(), analyticsProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static alternative to the constructor with the identical six suppliers.
   */
  public static WriteLessonPresenterFactory create(k.a.a<LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {
    return new WriteLessonPresenterFactory(schedulersProvider, repositoryProvider, cacheProvider, analyticsProvider, loggerProvider, contextProvider);
  }
}
