/*
 * Action that carries a LessonContract as its delayType. The value is set once in the constructor
 * and is the only thing toString prints.
 */
package city.drill.app.k0.l.c.b.w.delay;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.lesson.LessonContract;

public class DelayAction extends Action {
  public final LessonContract delayType;

  public DelayAction(LessonContract type) {
    delayType = type;
  }


  @Override
  public String toString() {
    return "DelayAction{" +
            "delayType=" + delayType +
            '}';
  }
}
