/*
 * Aliases for four FeedbackType constants under this class's name. Each field holds the very same
 * object as its FeedbackType counterpart, so == comparisons between the two names hold.
 */
package city.drill.app.speaking.content.data.model.type;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * The content types the callers name here, as the FeedbackType constants they are.
 */
public final class PhraseContentType {

    public static final FeedbackType COMBINED_OPERATIONAL_SUGGESTION_FOREIGN = FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN;
    public static final FeedbackType COMBINED_OPERATIONAL_SUGGESTION_NATIVE = FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE;
    public static final FeedbackType OPERATIONAL_SUGGESTION_FOREIGN = FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN;
    public static final FeedbackType OPERATIONAL_SUGGESTION_NATIVE = FeedbackType.OPERATIONAL_SUGGESTION_NATIVE;

    /**
     * Private so the class is never instantiated; only its constants are used.
     */
    private PhraseContentType() {
    }
}
