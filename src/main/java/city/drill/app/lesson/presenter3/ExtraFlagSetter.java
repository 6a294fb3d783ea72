/*
 * Stateless singleton Func1: call casts its input to Boolean, passes it to
 * LessonPresenter.setExtraFlag and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class ExtraFlagSetter implements Func1 {
  public static final ExtraFlagSetter INSTANCE = new ExtraFlagSetter();

  private ExtraFlagSetter() {
  }

  @Override
  public final Object call(Object extra) {
    Boolean _extra = (Boolean) extra;
    LessonPresenter.setExtraFlag(_extra);
    return _extra;
  }
}
