/*
 * Singleton Func1: call casts the input to Boolean, hands it to LessonPresenter.setResetFlag and
 * returns the same Boolean.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class ResetFlagSetter implements Func1 {
  public static final ResetFlagSetter INSTANCE = new ResetFlagSetter();

  private ResetFlagSetter() {
  }

  @Override
  public final Object call(Object reset) {
    Boolean _reset = (Boolean) reset;
    LessonPresenter.setResetFlag(_reset);
    return _reset;
  }
}
