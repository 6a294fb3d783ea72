package city.drill.app.flow.controller.session.manager.events;

import city.drill.app.bus.StickyMessage;

/**
 * Sticky message sent when key phrase detection stops.
 */
public class RecognitionKeyPhraseDetectionStoppedEvent extends StickyMessage {

    @Override
    public String toString() {
        return "RecognitionKeyPhraseDetectionStoppedEvent{}";
    }
}
