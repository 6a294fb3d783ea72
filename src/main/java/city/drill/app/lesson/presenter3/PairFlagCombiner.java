/*
 * Singleton BiFunction that casts both inputs to Boolean and passes them to
 * LessonPresenter.logStep under "combineFlags". It returns the first flag, so isCompleted never
 * changes the result.
 */
package city.drill.app.lesson.presenter3;

import io.reactivex.functions.BiFunction;

public final class PairFlagCombiner implements BiFunction {
  public static final PairFlagCombiner INSTANCE = new PairFlagCombiner();

  private PairFlagCombiner() {
  }

  @Override
  public final Object apply(Object flag, Object isCompleted) throws Exception {
    Boolean _flag = (Boolean) flag;
    Boolean _isCompleted = (Boolean) isCompleted;
    LessonPresenter.logStep("combineFlags", _flag, _isCompleted);
    return _flag;
  }
}
