/*
 * Bus request for logging out whose reply is a Boolean; the confirm flag travels with it and
 * appears in toString.
 */
package city.drill.app.item.request;

import city.drill.app.bus.ActionRequest;

public class LogoutRequest extends ActionRequest<Boolean> {
    public final boolean confirm;

    public LogoutRequest(boolean confirm) {
        this.confirm = confirm;
    }

    @Override
    public String toString() {
        return "Logout{" +
                "confirm=" + confirm +
                '}';
    }
}
