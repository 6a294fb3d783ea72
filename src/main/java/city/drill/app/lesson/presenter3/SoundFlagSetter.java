/*
 * Singleton Func1: call casts the input to Boolean, passes it to LessonPresenter.setSoundFlag and
 * returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class SoundFlagSetter implements Func1 {
  public static final SoundFlagSetter INSTANCE = new SoundFlagSetter();

  private SoundFlagSetter() {
  }

  @Override
  public final Object call(Object sound) {
    Boolean _sound = (Boolean) sound;
    LessonPresenter.setSoundFlag(_sound);
    return _sound;
  }
}
