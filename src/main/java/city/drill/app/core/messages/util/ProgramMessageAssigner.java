package city.drill.app.core.messages.util;

import city.drill.app.actions.MessageStore;
import city.drill.app.actions.MessageType;

/**
 * Makes one program message stand in for another inside a message store.
 */
public final class ProgramMessageAssigner {

    private ProgramMessageAssigner() {
    }

    /** Copies the text, plural, audio and playback of source to target, so target plays source. */
    public static void assign(MessageStore store, MessageType target, MessageType source) {
        store.putMessage(target, store.getMessage(source));
        store.putPlural(target, store.getPlural(source));
        store.putAudioFile(target, store.getAudioFile(source));
        store.putPlayback(target, store.getPlayback(source));
    }
}
