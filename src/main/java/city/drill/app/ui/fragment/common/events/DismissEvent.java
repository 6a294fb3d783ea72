/*
 * Sticky bus message for a dismissal; DialogUtils.callActionOnDismiss runs its action only for
 * events whose noStateLoss flag is true.
 */
package city.drill.app.ui.fragment.common.events;

import city.drill.app.bus.StickyMessage;

public class DismissEvent extends StickyMessage {
    public final boolean noStateLoss;

    public DismissEvent(boolean noStateLoss) {

        this.noStateLoss = noStateLoss;
    }

    @Override
    public String toString() {
        return "DismissEvent{" +
                "noStateLoss=" + noStateLoss +
                "}";
    }
}
