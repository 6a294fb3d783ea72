package city.drill.app.core.lesson.player.shared.program.messages.request;

import city.drill.app.actions.MessageStore;
import city.drill.app.bus.ActionRequest;

/**
 * Asks the current chapter scene for the program messages it loaded for the chapter.
 */
public class GetChapterProgramMessagesRequest extends ActionRequest<MessageStore> {

    @Override
    public String toString() {
        return "GetChapterProgramMessagesRequest{}";
    }
}
