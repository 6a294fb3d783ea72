/*
 * Builds the review LessonPresenter from six held k.a.a suppliers, one for each constructor
 * argument. The constructor and create only store the suppliers. Each get() asks every supplier
 * for its value and builds a new presenter. The factory caches nothing, so whether instances are
 * shared depends on what the suppliers return.
 */
package city.drill.app.presentation.lesson.review;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class LessonPresenterFactory implements c<LessonPresenter> {
  /**
   * Supplies the domain-layer LessonPresenter, which becomes the first constructor argument
   * despite the field's name.
   */
  private final k.a.a<city.drill.app.course.lesson.domain.presenter.LessonPresenter> schedulersProvider;

  private final k.a.a<AppPart> repositoryProvider;

  private final k.a.a<ApiRegistry> cacheProvider;

  private final k.a.a<Moshi> analyticsProvider;

  private final k.a.a<KeyedCrypto> loggerProvider;

  private final k.a.a<Context> contextProvider;

  /**
   * Nothing is requested from the suppliers here, so a supplier that cannot yet produce a value
   * fails only when get() runs.
   */
  public LessonPresenterFactory(k.a.a<city.drill.app.course.lesson.domain.presenter.LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {  
    this.schedulersProvider = schedulersProvider;  
    this.repositoryProvider = repositoryProvider;  
    this.cacheProvider = cacheProvider;  
    this.analyticsProvider = analyticsProvider;  
    this.loggerProvider = loggerProvider;  
    this.contextProvider = contextProvider;  
  }

  @Override
  public LessonPresenter get() {  
    // The supplier order must match the presenter constructor. The Moshi supplier fills the
    // parameter named analytics, and the KeyedCrypto supplier fills the one named logger.
    return new LessonPresenter(schedulersProvider.get(), repositoryProvider.get(), cacheProvider.get(), analyticsProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same six suppliers in the same order.
   */
  public static LessonPresenterFactory create(k.a.a<city.drill.app.course.lesson.domain.presenter.LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {
    return new LessonPresenterFactory(schedulersProvider, repositoryProvider, cacheProvider, analyticsProvider, loggerProvider, contextProvider);
  }
}
