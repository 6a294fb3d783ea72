/*
 * Singleton Func1 that does nothing but log: call casts the input to Boolean, passes it to
 * LessonPresenter.logStep under "progressFlag" and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class ProgressFlagSetter implements Func1 {
  public static final ProgressFlagSetter INSTANCE = new ProgressFlagSetter();

  private ProgressFlagSetter() {
  }

  @Override
  public final Object call(Object progress) {
    Boolean _progress = (Boolean) progress;
    LessonPresenter.logStep("progressFlag", _progress);
    return _progress;
  }
}
