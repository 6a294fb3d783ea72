/*
 * A fieldless sticky bus message marking a headset button click.
 */
package city.drill.app.k0.l.e.a.a.events;

import city.drill.app.bus.StickyMessage;

public class HeadsetButtonClickedEvent extends StickyMessage {

    @Override
    public String toString() {
        return "HeadsetButtonClickedEvent{" +
                "}";
    }
}
