/*
 * Bus request whose reply type is MessageStore; it carries no fields, so its toString prints empty
 * braces.
 */
package city.drill.app.k0.h.messages.request;

import city.drill.app.actions.MessageStore;
import city.drill.app.bus.ActionRequest;

public class GetProgramMessagesRequest extends ActionRequest<MessageStore> {

    @Override
    public String toString() {
        return "GetProgramMessagesRequest{" +
                '}';
    }
}
