/*
 * A sticky message carrying a failed action; toString prints the action's own toString, so fields
 * such as PauseAction's flags appear.
 */
package city.drill.app.action.event;

import city.drill.app.action.core.Action;
import city.drill.app.bus.StickyMessage;

public class ActionFailedEvent extends StickyMessage {

    public final Action action;

    public ActionFailedEvent(final Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ActionFailedEvent").append("{");
        sb.append("action=").append(action);
        sb.append("}");

        return sb.toString();
    }
}
