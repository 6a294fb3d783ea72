/*
 * Field-less ActionRequest typed with Optional<ProfileData>, so a reload can finish without
 * profile data; toString prints its name only.
 */
package city.drill.app.training.request;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

/**
 * Starts reload of user profile data.
 */
public class ReloadProfileRequest extends
        ActionRequest<Optional<ProfileData>> {

    @Override
    public String toString() {
        return "ReloadProfileRequest{" +
                '}';
    }
}
