package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to check whether running in a standalone activity.
 */
public class IsStandaloneActivityRequest extends ActionRequest<Boolean> {

    /**
     * There are no fields, so the braces stay empty.
     */
    @Override
    public String toString() {
        return "IsStandaloneActivityRequest{" +
                '}';
    }
}
