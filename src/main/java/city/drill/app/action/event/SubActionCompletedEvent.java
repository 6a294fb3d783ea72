/*
 * A sticky message naming a finished action; ActionManager.retryAction sends it when an attempt
 * returns true, and toString shows only the simple class name.
 */
package city.drill.app.action.event;

import city.drill.app.action.core.Action;
import city.drill.app.bus.StickyMessage;
import city.drill.app.util.ClassNames;

public class SubActionCompletedEvent extends StickyMessage {

    public final Action action;

    public SubActionCompletedEvent(final Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SubActionCompletedEvent").append("{");
        sb.append("action=").append(ClassNames.simpleName(action));
        sb.append("}");

        return sb.toString();
    }
}
