/*
 * Wraps one condition for negation, as Condition.not builds it; ConditionalLesson requests the
 * inner condition and answers with the opposite Boolean.
 */
package city.drill.app.action.model.lesson.flow.condition;

public class NotOperationCondition extends Condition {
    public final Condition condition;

    public NotOperationCondition(Condition condition) {
        this.condition = condition;
    }

    @Override
    public String toString() {
        return "NotOperationCondition{" +
                "condition=" + condition +
                '}';
    }
}
