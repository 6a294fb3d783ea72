/*
 * Field-less bus request expecting a Boolean reply; toString prints its type name.
 */
package city.drill.app.menu.viewmodel.request;

import city.drill.app.bus.ActionRequest;

public class OpenSettingsRequest extends ActionRequest<Boolean> {
    @Override
    public String toString() {
        return "OpenSettingsRequest{" +
                '}';
    }
}
