/*
 * A field-free action with zero retry attempts whose toString is "StepForwardAction{}".
 */
package city.drill.app.action.command;

import city.drill.app.action.core.Action;

public class StepForwardAction extends Action {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StepForwardAction").append("{");

        sb.append("}");

        return sb.toString();
    }
}
