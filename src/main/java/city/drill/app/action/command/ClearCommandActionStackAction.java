/*
 * A field-free action with the default of zero retry attempts; toString prints
 * "ClearCommandActionStackAction{}".
 */
package city.drill.app.action.command;

import city.drill.app.action.core.Action;

public class ClearCommandActionStackAction extends Action {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ClearCommandActionStackAction").append("{");

        sb.append("}");

        return sb.toString();
    }
}
