/*
 * Condition with no fields, so all of its answer comes from whatever evaluates it.
 */
package city.drill.app.k0.l.c.b.x.screen;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class IsScreenActiveCondition
        extends Condition {


  @Override
  public String toString() {
    return "IsScreenActiveCondition{" +
            '}';
  }
}
