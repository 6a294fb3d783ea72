/*
 * Field-less ActionRequest typed with Optional<String>, so a token can be absent; toString prints
 * the name with empty braces.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

/**
 * Request for getting optional of authorization token.
 */
public class GetAuthorizationTokenRequest
        extends ActionRequest<Optional<String>> {

    @Override
    public String toString() {
        return "GetAuthorizationTokenRequest{" +
                '}';
    }
}
