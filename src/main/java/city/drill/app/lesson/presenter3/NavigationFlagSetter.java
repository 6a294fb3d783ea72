/*
 * Singleton Func1 whose call casts the input to Boolean, passes it to
 * LessonPresenter.setNavigationFlag and returns it unchanged; a non-Boolean input throws
 * ClassCastException.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class NavigationFlagSetter implements Func1 {
  public static final NavigationFlagSetter INSTANCE = new NavigationFlagSetter();

  private NavigationFlagSetter() {
  }

  @Override
  public final Object call(Object navigation) {
    Boolean _navigation = (Boolean) navigation;
    LessonPresenter.setNavigationFlag(_navigation);
    return _navigation;
  }
}
