/*
 * Event that TypingPresenter posts on the bus, carrying a TypingState and the content type it
 * belongs to. Both fields are final and set in the constructor, and toString prints them.
 */
package city.drill.app.typing.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.typing2.TypingState;

public class TypingStateUpdatedEvent extends StickyMessage {

    public final TypingState state;

    public final ContentType contentType;

    public TypingStateUpdatedEvent(TypingState state, ContentType contentType) {
        this.state = state;
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "TypingStateUpdatedEvent{" +
                "state=" + state +
                ", contentType=" + contentType +
                '}';
    }
}
