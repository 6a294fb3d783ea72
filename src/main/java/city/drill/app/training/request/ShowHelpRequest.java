package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to show in app help.
 */
public class ShowHelpRequest extends ActionRequest<Boolean> {

    /**
     * The response is a Boolean outcome.
     */
    @Override
    public String toString() {
        return "ShowHelpRequest{" +
                '}';
    }
}
