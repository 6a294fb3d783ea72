/*
 * Lesson model that can start a lesson for a given theoretical lesson number, while subclasses
 * build the lesson itself in fetchLessonCompletion. setTheoreticalLessonNumber2 zips
 * requestStop(false) with an IsStandaloneActivityRequest and goes on only when the stop result is
 * accepted. It then fetches the lesson from the manager's settings, or from defaults when there
 * are none, and finally calls handlePlayPauseClick(PressType.SINGLE). The inherited
 * createLessonStep reaches the same abstract method with -1 as the number.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.part.AppPart;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.actions.MessageType;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.counter.LessonSession;
import city.drill.app.general.profile.di.qualifiers.Registered;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;
import city.drill.app.lesson.main.data.api.lesson.LessonLength;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.Optional;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

public abstract class ThemeMenuModel<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonPresenter<LESSON_EXTRAS, MANAGER> {
  public ThemeMenuModel(AppPart appPart, Moshi sink, rx.functions.Action1<RecognitionSession> sessionAction,
      rx.functions.Func2<MessageType, Boolean, StringObservable> messageFunction,
      @Registered rx.Observable<Boolean> registeredFlag, @WrongWordColor ObservableValue<Integer> wrongWordColor,
      ObservableValue<Optional<LessonPace>> optionalLessonPace,
      @AskQuestionAvailable BooleanObservable askQuestionAvailable, @ForApplication Context context) {
    super(appPart, sink, sessionAction, messageFunction, registeredFlag, wrongWordColor, optionalLessonPace, askQuestionAvailable, context);
  }

  /**
   * Used by {@link ThemeMenuPresenter}.
   * @param theoreticalLessonNumber Theoretical number of lesson.
   */
  public void setTheoreticalLessonNumber2(final int theoreticalLessonNumber) {
    timber.log.Timber.d("setTheoreticalLessonNumber() called with: theoreticalLessonNumber = %s", theoreticalLessonNumber);
    // The zip waits for both Singles. A standalone activity accepts SUCCESS or SKIPPED, any other
    // activity only SKIPPED. Example: SUCCESS in a non-standalone activity yields false, the
    // filter drops it, and nothing is fetched or pressed.
    subscribe(Single.zip(
        requestStop(false),
        request(new IsStandaloneActivityRequest()),
        (result, standalone) -> standalone ?
            ArrayUtils.contains(result, new LessonPresenter.LessonResult[]{LessonPresenter.LessonResult.SUCCESS, LessonPresenter.LessonResult.SKIPPED}) :
            ArrayUtils.contains(result, new LessonPresenter.LessonResult[]{LessonPresenter.LessonResult.SKIPPED}))
        // check result is success or skipped
        .filter(PredicateFactory.<Boolean>identityPredicate())
        .flatMap(ignored -> {
          // The manager's settings may be null. In that case a default from LessonSettings.Builder
          // is used, so the two fields below are read from a built object.
          LessonLength lessonSettings = manager().lessonSettings;
          if (lessonSettings == null) {
            lessonSettings = new LessonSettings.Builder().build();
          }
          // requestedLessonLength becomes the exercise count and resolveLessonLength() the offset.
          // Pace is fixed at REGULAR here, unlike createLessonStep, which passes its caller's
          // pace.
          return fetchLessonCompletion(lessonSettings.requestedLessonLength, LessonPace.REGULAR, lessonSettings.resolveLessonLength(), theoreticalLessonNumber);
        }),
        ignored -> handlePlayPauseClick(PressType.SINGLE));
  }

  @Override
  protected Maybe<Boolean> createLessonStep(final int exercises, final LessonPace pace, final int offset) {
    // -1 is the same out-of-range value ThemeMenuPresenter uses when no theory lesson is pending.
    return fetchLessonCompletion(exercises, pace, offset, -1);
  }


  protected abstract Maybe<Boolean> fetchLessonCompletion(int exercises, LessonPace pace, int offset, int theoreticalLessonNumber);
}
