/*
 * A field-free action with zero retry attempts whose toString is "StepBackAction{}".
 */
package city.drill.app.action.command;

import city.drill.app.action.core.Action;

public class StepBackAction extends Action {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StepBackAction").append("{");

        sb.append("}");

        return sb.toString();
    }
}
