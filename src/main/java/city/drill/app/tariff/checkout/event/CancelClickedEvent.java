/*
 * Field-less sticky bus message for a cancel click; toString prints only its name.
 */
package city.drill.app.tariff.checkout.event;

import city.drill.app.bus.StickyMessage;

public class CancelClickedEvent extends StickyMessage {

    @Override
    public String toString() {
        return "CancelClickedEvent{" +
            "}";
    }
}
