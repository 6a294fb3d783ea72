/*
 * Pairs two conditions for a logical or: ConditionalLesson requests left first and requests right
 * only when left answered false.
 */
package city.drill.app.action.model.lesson.flow.condition;

public class OrOperationCondition extends Condition {
    public final Condition left;
    public final Condition right;

    public OrOperationCondition(Condition left, Condition right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String toString() {
        return "OrOperationCondition{" +
                "left=" + left +
                ", right=" + right +
                '}';
    }
}
