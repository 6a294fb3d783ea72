/*
 * Sticky bus message marking a completed payment, with a remote flag that the helper below always
 * sets to false.
 */
package city.drill.app.training.request;

import city.drill.app.data.model.util.Result2;
import city.drill.app.bus.StickyMessage;
import city.drill.app.model.ActionModel;

/**
 * Event indicating payment completion.
 */
public class PaymentCompletedEvent extends StickyMessage {

    public final boolean remote;

    public PaymentCompletedEvent(boolean remote) {
        this.remote = remote;
    }

    /**
     * Sends the event only when the result is OK and its data is true, and any other result sends
     * nothing.
     */
    public static void postCompletedEvent(Result2<Boolean> result,
                                          ActionModel model) {
        if (result.isOk() && result.getData()) {
            model.sendEvent(
                    new PaymentCompletedEvent(false));
        }
    }

    @Override
    public String toString() {
        return "PaymentCompletedEvent{" +
                "remote=" + remote +
                '}';
    }
}
