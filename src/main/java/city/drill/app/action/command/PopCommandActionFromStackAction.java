/*
 * An action whose create factory returns it wrapped together with a StepBackAction in one
 * CombinedNoInterruptAction.
 */
package city.drill.app.action.command;

import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;

public class PopCommandActionFromStackAction extends Action {

    /**
     * Returns the combined wrapper rather than a bare pop action; construct the class directly to
     * get the pop alone.
     */
    public static Action create() {
        return new CombinedNoInterruptAction(new PopCommandActionFromStackAction(), new StepBackAction());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PopCommandActionFromStackAction").append("{");

        sb.append("}");

        return sb.toString();
    }
}
