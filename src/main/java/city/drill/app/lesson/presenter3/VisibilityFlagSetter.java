/*
 * Singleton Func1 that changes no state itself: call casts the input to Boolean, passes it to
 * LessonPresenter.logStep under "visibilityFlag" and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class VisibilityFlagSetter implements Func1 {
  public static final VisibilityFlagSetter INSTANCE = new VisibilityFlagSetter();

  private VisibilityFlagSetter() {
  }

  @Override
  public final Object call(Object visibility) {
    Boolean _visibility = (Boolean) visibility;
    LessonPresenter.logStep("visibilityFlag", _visibility);
    return _visibility;
  }
}
