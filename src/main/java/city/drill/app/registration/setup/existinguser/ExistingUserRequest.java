/*
 * An ActionRequest typed to Boolean that carries the user's chosen native language and whether the
 * device is registered. Both fields are final and set once in the constructor, and toString prints
 * both.
 */
package city.drill.app.registration.setup.existinguser;

import city.drill.app.bus.ActionRequest;

public class ExistingUserRequest extends ActionRequest<Boolean> {

    public final String selectedNativeLanguage;
    public final boolean deviceRegistered;

    public ExistingUserRequest(String selectedNativeLanguage, boolean deviceRegistered) {
        super();
        this.selectedNativeLanguage = selectedNativeLanguage;
        this.deviceRegistered = deviceRegistered;
    }

    @Override
    public String toString() {
        return "ExistingUserRequest{" +
                "selectedNativeLanguage=" + selectedNativeLanguage +
                ", deviceRegistered=" + deviceRegistered +
                '}';
    }
}
