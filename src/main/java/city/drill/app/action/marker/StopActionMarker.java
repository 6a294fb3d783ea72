/*
 * A Condition subclass with no members of its own; only its type distinguishes it.
 */
package city.drill.app.action.marker;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class StopActionMarker extends Condition {}
