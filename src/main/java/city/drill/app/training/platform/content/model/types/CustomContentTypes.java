package city.drill.app.training.platform.content.model.types;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * The content types the callers name here, as the FeedbackType constants they are.
 */
public final class CustomContentTypes {

    public static final FeedbackType PROGRAM_MESSAGE = FeedbackType.PROGRAM_MESSAGE;

    private CustomContentTypes() {
    }
}
