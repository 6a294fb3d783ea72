/*
 * Builds ParentIdPresenter from six k.a.a suppliers. One of them yields the ParentId-qualified
 * String, and none yields an ApiRegistry. The constructor and create only store the suppliers.
 * Each get() pulls one value from every supplier and constructs a new presenter.
 */
package city.drill.app.presentation.parentid;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class ParentIdPresenterFactory implements c<ParentIdPresenter> {
  private final k.a.a<LessonPresenter> schedulersProvider;

  private final k.a.a<AppPart> repositoryProvider;

  /**
   * Yields the String passed to the presenter's ParentId-qualified parameter.
   */
  private final k.a.a<String> parentIdProvider;

  private final k.a.a<Moshi> analyticsProvider;

  private final k.a.a<KeyedCrypto> loggerProvider;

  private final k.a.a<Context> contextProvider;

  /**
   * Assignment only; the suppliers are not touched until get().
   */
  public ParentIdPresenterFactory(k.a.a<LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<String> parentIdProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {  
    this.schedulersProvider = schedulersProvider;  
    this.repositoryProvider = repositoryProvider;  
    this.parentIdProvider = parentIdProvider;  
    this.analyticsProvider = analyticsProvider;  
    this.loggerProvider = loggerProvider;  
    this.contextProvider = contextProvider;  
  }

  @Override
  public ParentIdPresenter get() {  
    // The third value is the parent id String. The presenter itself adds TimedCourse.class before
    // it when calling its superclass, so this order must match ParentIdPresenter's constructor and
    // not ParentLessonManager's.
    return new ParentIdPresenter(schedulersProvider.get(), repositoryProvider.get(), parentIdProvider.get(), analyticsProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static shortcut to the constructor with the same six suppliers.
   */
  public static ParentIdPresenterFactory create(k.a.a<LessonPresenter> schedulersProvider, k.a.a<AppPart> repositoryProvider, k.a.a<String> parentIdProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {
    return new ParentIdPresenterFactory(schedulersProvider, repositoryProvider, parentIdProvider, analyticsProvider, loggerProvider, contextProvider);
  }
}
