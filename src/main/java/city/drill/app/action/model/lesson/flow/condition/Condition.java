/*
 * Base for Boolean-valued requests, with helpers that build operator trees: for example,
 * a.and(b).or(c) yields Or(And(a, b), c), and andNot wraps its argument in a NotOperationCondition
 * first.
 */
package city.drill.app.action.model.lesson.flow.condition;

import city.drill.app.bus.ActionRequest;

public abstract class Condition extends ActionRequest<Boolean> {
    public static Condition not(Condition condition) {
        return new NotOperationCondition(condition);
    }

    public Condition and(Condition right) {
        return new AndOperationCondition(this, right);
    }

    public Condition andNot(Condition right) {
        return new AndOperationCondition(this, not(right));
    }

    public Condition or(Condition right) {
        return new OrOperationCondition(this, right);
    }

    /**
     * Every condition subclass reports true here unless it overrides this method.
     */
    @Override
    public boolean isRetained() {
        return true;
    }
}
