package city.drill.app.feature.lesson.presenter.base.event;

import city.drill.app.bus.StickyMessage;

/**
 * Posted when the user submits the typed answer from the keyboard (Ctrl+Enter or Alt+Enter).
 */
public class SubmitInputEvent extends StickyMessage {

    @Override
    public String toString() {
        return "SubmitInputEvent{}";
    }
}
