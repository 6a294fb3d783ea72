package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to get string with device id.
 */
public class GetDeviceIdRequest extends ActionRequest<String> {

    /**
     * The printed name leaves out the Request suffix.
     */
    @Override
    public String toString() {
        return "GetDeviceId{" +
                '}';
    }
}
