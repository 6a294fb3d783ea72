/*
 * Field-less ActionRequest typed with Optional<String>, leaving room for no code; toString prints
 * the name and empty braces.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

/**
 * Request to load invitation code.
 */
public class LoadInvitationCodeRequest
        extends ActionRequest<Optional<String>> {

    @Override
    public String toString() {
        return "LoadInvitationCodeRequest{" +
                '}';
    }
}
