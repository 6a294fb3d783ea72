/*
 * Singleton Func1 whose call casts the input to Boolean, hands it to LessonPresenter.setHintFlag
 * and returns the same value.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class HintFlagSetter implements Func1 {
  public static final HintFlagSetter INSTANCE = new HintFlagSetter();

  private HintFlagSetter() {
  }

  @Override
  public final Object call(Object hint) {
    Boolean _hint = (Boolean) hint;
    LessonPresenter.setHintFlag(_hint);
    return _hint;
  }
}
