/*
 * A sticky message carrying a completed action. Its toString shows only the action's simple class
 * name, while ActionFailedEvent prints the action's full toString.
 */
package city.drill.app.action.event;

import city.drill.app.action.core.Action;
import city.drill.app.bus.StickyMessage;
import city.drill.app.util.ClassNames;

public class ActionCompletedEvent extends StickyMessage {

    public final Action action;

    public ActionCompletedEvent(final Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ActionCompletedEvent").append("{");
        sb.append("action=").append(ClassNames.simpleName(action));
        sb.append("}");

        return sb.toString();
    }
}
