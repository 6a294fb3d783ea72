/*
 * Sticky bus message announcing that the program paused, carrying the PauseType that tells
 * subscribers why it paused.
 */
package city.drill.app.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.action.core.PauseType;

public class ProgramPausedEvent extends StickyMessage {
    public final PauseType pauseType;

    public ProgramPausedEvent(PauseType pauseType) {
        this.pauseType = pauseType;
    }

    @Override
    public String toString() {
        return "ProgramPausedEvent{" + "pauseType=" + pauseType + '}';
    }
}
