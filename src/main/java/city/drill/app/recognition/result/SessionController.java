/*
 * Specializes GenericAction to PhraseEvent actions, with a Builder that starts from a new
 * SessionController.
 */
package city.drill.app.recognition.result;

import city.drill.app.action.model.GenericAction;

public class SessionController extends GenericAction<PhraseEvent> {
    public static class Builder extends GenericAction.ActionBuilder<Builder, PhraseEvent, SessionController> {
        public Builder() {
            // Each builder receives its own fresh SessionController instance.
            super(new SessionController());
        }
    }
}
