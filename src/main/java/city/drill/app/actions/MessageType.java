package city.drill.app.actions;

import city.drill.app.json.adapter.Keyed;

/**
 * Capabilities of a message key, used by the loader to decide what to load and what to report as
 * missing.
 */
public interface MessageType extends Keyed {

    boolean hasAudioFile();

    boolean isUseNameIfAbsent();

    boolean isPlural();

    AudioClip getAudioFile();

    boolean hasResource();

    int getResourceId();

    /** False for the placeholder keys (PromptId.NONE, the empty key) that stand for no message. */
    default boolean isDefined() {
        return this != PromptId.NONE && this != NamedMessageKey.EMPTY;
    }
}
