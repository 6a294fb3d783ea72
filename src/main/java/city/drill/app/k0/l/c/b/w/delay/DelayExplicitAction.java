/*
 * Action that carries one long duration, set once in the constructor. Nothing here reads it except
 * toString.
 */
package city.drill.app.k0.l.c.b.w.delay;

import city.drill.app.action.core.Action;

public class DelayExplicitAction extends Action {
  public final long duration;

  public DelayExplicitAction(long duration) {
    this.duration = duration;
  }


  @Override
  public String toString() {
    return "DelayExplicitAction{" +
            "duration=" + duration +
            '}';
  }
}
