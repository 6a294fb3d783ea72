/*
 * Pairs two conditions for a logical and: ConditionalLesson requests left first and requests right
 * only when left answered true.
 */
package city.drill.app.action.model.lesson.flow.condition;

public class AndOperationCondition extends Condition {
    public final Condition left;
    public final Condition right;

    public AndOperationCondition(Condition left, Condition right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String toString() {
        return "AndOperationCondition{" +
                "left=" + left +
                ", right=" + right +
                '}';
    }
}
