/*
 * Builds RetainedLessonViewModel instances from five stored k.a.a fields. Each get() reads every
 * field and constructs a new view model. create and the constructor take the same five arguments
 * in the same order.
 */
package city.drill.app.grammar.retained;

import android.content.Context;

import city.drill.app.binding.ObservableValue;
import city.drill.app.grammar.presenter.GrammarLessonPresenter;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;

import g.c.c;

import io.reactivex.Observable;

public final class RetainedLessonViewModelFactory implements c<RetainedLessonViewModel> {
  @Override
  public RetainedLessonViewModel get() {
    // The order matches the view-model constructor: repositoryProvider supplies the
    // HintAutoShowViewModel, colorProvider the elapsed-time colour and eventsProvider the learning
    // settings.
    return new RetainedLessonViewModel(repositoryProvider.get(), presenterProvider.get(), colorProvider.get(), eventsProvider.get(), contextProvider.get());
  }

  public static RetainedLessonViewModelFactory create(
      k.a.a<HintAutoShowViewModel> repositoryProvider,
      k.a.a<GrammarLessonPresenter> presenterProvider,
      k.a.a<ObservableValue<Integer>> colorProvider,
      k.a.a<Observable<LearningSettings>> eventsProvider,
      k.a.a<Context> contextProvider) {
    return new RetainedLessonViewModelFactory(repositoryProvider, presenterProvider, colorProvider, eventsProvider, contextProvider);
  }

  private final k.a.a<HintAutoShowViewModel> repositoryProvider;

  private final k.a.a<GrammarLessonPresenter> presenterProvider;

  private final k.a.a<ObservableValue<Integer>> colorProvider;

  /**
   * Holds an io.reactivex Observable, not the rx.Observable type used by
   * GrammarLessonPresenterFactory.
   */
  private final k.a.a<Observable<LearningSettings>> eventsProvider;

  private final k.a.a<Context> contextProvider;

  public RetainedLessonViewModelFactory(k.a.a<HintAutoShowViewModel> repositoryProvider,
      k.a.a<GrammarLessonPresenter> presenterProvider,
      k.a.a<ObservableValue<Integer>> colorProvider,
      k.a.a<Observable<LearningSettings>> eventsProvider,
      k.a.a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.presenterProvider = presenterProvider;
    this.colorProvider = colorProvider;
    this.eventsProvider = eventsProvider;
    this.contextProvider = contextProvider;
  }
}
