package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to handle phrase with error occurred.
 */
public class HandlePhraseErrorRequest extends ActionRequest<Boolean> {

    /**
     * There are no fields, so the braces stay empty.
     */
    @Override
    public String toString() {
        return "HandlePhraseErrorRequest{" +
                '}';
    }
}
