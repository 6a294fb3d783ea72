/*
 * Sticky message whose only payload is the remote flag, fixed at construction; toString prints
 * that flag.
 */
package city.drill.app.schedule.event;

import city.drill.app.bus.StickyMessage;

public class TaskCompletedEvent extends StickyMessage {

    public final boolean remote;

    public TaskCompletedEvent(boolean remote) {
        this.remote = remote;
    }

    @Override
    public String toString() {
        return "TaskCompletedEvent{" +
                "remote=" + remote +
                '}';
    }
}
