package city.drill.app.training.engine.model;

import city.drill.app.action.model.ActionData;
import city.drill.app.recognition.result.SessionController;

/**
 * A phrase event of the recognition controller that concerns voice commands (a command switch or
 * removed flags); its arguments are the values the event was sent with.
 */
public class CommandEvent extends SessionController {

    public ActionData getArguments() {
        return getData();
    }
}
