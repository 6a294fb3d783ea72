/*
 * Field-less ActionRequest typed with Boolean, whose toString prints only its name and empty
 * braces.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to contact support.
 */
public class ContactSupportRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "ContactSupportRequest{" +
                '}';
    }
}
