/*
 * Constructs RetainedLessonPresenter instances from five stored sources. Both the constructor and
 * create(...) only keep the sources, and each get() reads all five to build a new presenter.
 */
package city.drill.app.component.retained.lesson;

import android.content.Context;

import city.drill.app.component.lesson.LessonPresenter;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.binding.ObservableValue;
import city.drill.app.hint.presenter.HintAutoShowViewModel;

import g.c.c;

import io.reactivex.Observable;

import k.a.a;

public final class RetainedLessonPresenterFactory
    implements c<RetainedLessonPresenter> {
  /**
   * Source for the HintAutoShowViewModel passed as the presenter's first argument.
   */
  private final a<HintAutoShowViewModel> stateProvider;

  /**
   * Source for the LessonPresenter the hint presenter is built around; whether it is shared
   * depends on what this source returns.
   */
  private final a<LessonPresenter> presenterProvider;

  private final a<ObservableValue<Integer>> levelProvider;

  /**
   * Source for the LearningSettings stream, passed as the settingsObservable argument.
   */
  private final a<Observable<LearningSettings>> resultsProvider;

  private final a<Context> contextProvider;

  public RetainedLessonPresenterFactory(a<HintAutoShowViewModel> stateProvider,
                                        a<LessonPresenter> presenterProvider,
                                        a<ObservableValue<Integer>> levelProvider,
                                        a<Observable<LearningSettings>> resultsProvider,
                                        a<Context> contextProvider) {
    this.stateProvider = stateProvider;
    this.presenterProvider = presenterProvider;
    this.levelProvider = levelProvider;
    this.resultsProvider = resultsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RetainedLessonPresenter get() {
    // Each source's get() is called once, left to right, so two calls to this method give two
    // presenter objects.
    return new RetainedLessonPresenter(
        stateProvider.get(), presenterProvider.get(), levelProvider.get(), resultsProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static RetainedLessonPresenterFactory create(
    a<HintAutoShowViewModel> stateProvider, a<LessonPresenter> presenterProvider,
    a<ObservableValue<Integer>> levelProvider,
    a<Observable<LearningSettings>> resultsProvider,
    a<Context> contextProvider) {
    return new RetainedLessonPresenterFactory(
        stateProvider, presenterProvider, levelProvider, resultsProvider, contextProvider);
  }
}
