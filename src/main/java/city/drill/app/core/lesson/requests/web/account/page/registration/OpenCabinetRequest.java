package city.drill.app.core.lesson.requests.web.account.page.registration;

import city.drill.app.bus.ActionRequest;

/**
 * Asks to open the user's account page (cabinet); a user who is not registered is led to registration first.
 */
public class OpenCabinetRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "OpenCabinetRequest{}";
    }
}
