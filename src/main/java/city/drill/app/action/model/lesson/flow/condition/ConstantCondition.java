/*
 * Condition whose answer is the value field itself, which is false until something assigns it.
 */
package city.drill.app.action.model.lesson.flow.condition;

public class ConstantCondition extends Condition {
    public boolean value;
}
