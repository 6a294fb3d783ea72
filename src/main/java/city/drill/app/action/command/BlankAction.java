/*
 * An action with no fields whose toString always returns "BlankAction{}".
 */
package city.drill.app.action.command;

import city.drill.app.action.core.Action;

public class BlankAction extends Action {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BlankAction").append("{");

        sb.append("}");

        return sb.toString();
    }
}
