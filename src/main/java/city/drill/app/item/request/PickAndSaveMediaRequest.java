package city.drill.app.item.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to pick a media file and save it.
 */
public class PickAndSaveMediaRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        // The request has no fields, so the string form is just the class name.
        return "PickAndSaveMediaRequest{" +
                '}';
    }
}
