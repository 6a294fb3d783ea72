/*
 * A bus request without fields whose answer is typed as a MessageStore. Its description is the
 * bare class name with empty braces.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.bus.ActionRequest;
import city.drill.app.actions.MessageStore;

public class GetCurrentProgramMessagesRequest extends ActionRequest<MessageStore> {
    
    public GetCurrentProgramMessagesRequest() {
        super();
    }
    
    @Override
    public String toString() {
        return "GetCurrentProgramMessagesRequest{" +
                "}";
    }
}
