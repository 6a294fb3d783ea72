/*
 * ActionRequest typed with Boolean that carries one of two RequestType values, set once at
 * construction and printed by its enum name in toString.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to initiate invite user.
 */
public class InviteUserRequest extends ActionRequest<Boolean> {

    public final RequestType requestType;

    public InviteUserRequest(RequestType requestType) {
        this.requestType = requestType;
    }

    @Override
    public String toString() {
        return "InviteUserRequest{" +
                "requestType=" + requestType +
                '}';
    }

    public enum RequestType {
        PAYMENT_REQUIRED,
        MENU
    }
}
