package city.drill.app.feature.program.engine.support;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.k0.l.c.b.content.ContentType;

/**
 * Checks on content types.
 */
public final class ContentTypes {

    private ContentTypes() {
    }

    /** True for the voice-command content, which has its own recognizer. */
    public static boolean isVoiceCommand(ContentType contentType) {
        return contentType == FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND;
    }
}
