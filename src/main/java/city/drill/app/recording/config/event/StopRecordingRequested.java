/*
 * Field-less StickyMessage whose type alone carries the signal; toString prints empty braces.
 */
package city.drill.app.recording.config.event;

import city.drill.app.bus.StickyMessage;

public class StopRecordingRequested extends StickyMessage {

    @Override
    public String toString() {
        return "StopRecordingRequested" + "{" +
                "}";
    }

}
