/*
 * Field-less request with a Boolean reply; its toString prints "EditProfile" rather than the class
 * name.
 */
package city.drill.app.menu.viewmodel.request;

import city.drill.app.bus.ActionRequest;

public class EditProfileRequest extends ActionRequest<Boolean> {
    @Override
    public String toString() {
        return "EditProfile{" +
                '}';
    }
}
