/*
 * Field-less ActionRequest typed with Boolean, whose toString prints only the class name.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to start payment flow.
 */
public class PayRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "PayRequest{" +
                '}';
    }
}
