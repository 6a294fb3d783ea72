/*
 * Builds GrammarLessonPresenter instances from nine stored k.a.a fields. Each get() calls get() on
 * every field and passes the values to the presenter constructor in its parameter order, so every
 * call yields a new presenter. create and the public constructor take the same nine arguments in
 * the same order.
 */
package city.drill.app.grammar.presenter;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.actions.MessageType;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.util.Optional;

import com.squareup.moshi.Moshi;

import g.c.c;

import rx.Observable;
import rx.functions.Func2;

public final class GrammarLessonPresenterFactory implements c<GrammarLessonPresenter> {
  @Override
  public GrammarLessonPresenter get() {
    // The argument order must match the constructor: eventBus, audioController, lessonRepo, timer,
    // settings, wrongWordColor, lessonResult, navigator, context. colorProvider feeds
    // wrongWordColor and resultProvider feeds lessonResult.
    return new GrammarLessonPresenter(eventBusProvider.get(), audioProvider.get(), lessonRepoProvider.get(), timerProvider.get(), settingsProvider.get(), colorProvider.get(), resultProvider.get(), navigatorProvider.get(), contextProvider.get());
  }

  public static GrammarLessonPresenterFactory create(k.a.a<AppPart> eventBusProvider,
      k.a.a<Moshi> audioProvider,
      k.a.a<rx.functions.Action1<RecognitionSession>> lessonRepoProvider,
      k.a.a<Func2<MessageType, Boolean, StringObservable>> timerProvider,
      k.a.a<Observable<Boolean>> settingsProvider,
      k.a.a<ObservableValue<Integer>> colorProvider,
      k.a.a<ObservableValue<Optional<LessonPace>>> resultProvider,
      k.a.a<BooleanObservable> navigatorProvider, k.a.a<Context> contextProvider) {
    return new GrammarLessonPresenterFactory(eventBusProvider, audioProvider, lessonRepoProvider, timerProvider, settingsProvider, colorProvider, resultProvider, navigatorProvider, contextProvider);
  }

  /**
   * Field names follow the presenter's parameter names, including eventBus for an AppPart and
   * audio for a Moshi.
   */
  private final k.a.a<AppPart> eventBusProvider;

  private final k.a.a<Moshi> audioProvider;

  private final k.a.a<rx.functions.Action1<RecognitionSession>> lessonRepoProvider;

  private final k.a.a<Func2<MessageType, Boolean, StringObservable>> timerProvider;

  private final k.a.a<Observable<Boolean>> settingsProvider;

  private final k.a.a<ObservableValue<Integer>> colorProvider;

  private final k.a.a<ObservableValue<Optional<LessonPace>>> resultProvider;

  private final k.a.a<BooleanObservable> navigatorProvider;

  private final k.a.a<Context> contextProvider;

  /**
   * Stores the nine arguments as given; nothing is read from them until get().
   */
  public GrammarLessonPresenterFactory(k.a.a<AppPart> eventBusProvider,
      k.a.a<Moshi> audioProvider,
      k.a.a<rx.functions.Action1<RecognitionSession>> lessonRepoProvider,
      k.a.a<Func2<MessageType, Boolean, StringObservable>> timerProvider,
      k.a.a<Observable<Boolean>> settingsProvider, k.a.a<ObservableValue<Integer>> colorProvider,
      k.a.a<ObservableValue<Optional<LessonPace>>> resultProvider,
      k.a.a<BooleanObservable> navigatorProvider, k.a.a<Context> contextProvider) {
    this.eventBusProvider = eventBusProvider;
    this.audioProvider = audioProvider;
    this.lessonRepoProvider = lessonRepoProvider;
    this.timerProvider = timerProvider;
    this.settingsProvider = settingsProvider;
    this.colorProvider = colorProvider;
    this.resultProvider = resultProvider;
    this.navigatorProvider = navigatorProvider;
    this.contextProvider = contextProvider;
  }
}
