package city.drill.app.learning.user.actions.model.types;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * The content types the callers name here, as the FeedbackType constants they are.
 */
public final class UserAction {

    public static final FeedbackType EXPLANATION = FeedbackType.EXPLANATION;
    public static final FeedbackType TRANSLATION = FeedbackType.TRANSLATION;

    private UserAction() {
    }
}
