package city.drill.app.core.messages.prompt.actions;

import city.drill.app.actions.MessageType;
import city.drill.app.actions.NamedMessageKey;

/** Messages shared by many screens. */
public final class CommonMessage {

    /** The message with no text, for an absent value. */
    public static final MessageType EMPTY = NamedMessageKey.EMPTY;

    private CommonMessage() {
    }
}
