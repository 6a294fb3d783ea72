/*
 * Holds a condition together with an action for its true branch and an action for its false
 * branch. The static factories fill one or both branches and leave any other branch null. The
 * fields are public and final, so whatever evaluates the condition reads them directly.
 */
package city.drill.app.k0.l.c.b.condition;

import city.drill.app.action.core.Action;
import city.drill.app.action.model.lesson.flow.condition.Condition;

public class ConditionAction extends Action {
    public final Condition condition;
    public final Action trueAction;
    public final Action falseAction;

    public ConditionAction(Condition condition, Action trueAction, Action falseAction) {
        this.condition = condition;
        this.trueAction = trueAction;
        this.falseAction = falseAction;
    }

    /**
     * Leaves trueAction null, so only the false branch carries an action.
     */
    public static ConditionAction ofFalseAction(Condition condition, Action falseAction) {
        return new ConditionAction(condition, null, falseAction);
    }

    public static ConditionAction ofTrueAction(Condition condition, Action trueAction) {
        return new ConditionAction(condition, trueAction, null);
    }

    /**
     * Same as ofTrueAction, so the false branch stays null.
     */
    public static ConditionAction when(Condition condition, Action trueAction) {
        return ofTrueAction(condition, trueAction);
    }

    /**
     * Same as of, with both branches filled.
     */
    public static ConditionAction ifElse(Condition condition, Action trueAction, Action falseAction) {
        return of(condition, trueAction, falseAction);
    }

    public static ConditionAction of(Condition condition, Action trueAction, Action falseAction) {
        return new ConditionAction(condition, trueAction, falseAction);
    }

    @Override
    public String toString() {
        return "ConditionAction{" +
                "condition=" + condition +
                ", trueAction=" + trueAction +
                ", falseAction=" + falseAction +
                '}';
    }
}
