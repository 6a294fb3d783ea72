/*
 * Action that carries one long duration, fixed at construction. It has the same shape as
 * DelayExplicitAction but is a distinct type.
 */
package city.drill.app.k0.l.c.b.w.delay;

import city.drill.app.action.core.Action;

public class DelayExplicitAdaptiveAction extends Action {
  public final long duration;

  public DelayExplicitAdaptiveAction(long duration) {
    this.duration = duration;
  }


  @Override
  public String toString() {
    return "DelayExplicitAdaptiveAction{" +
            "duration=" + duration +
            '}';
  }
}
