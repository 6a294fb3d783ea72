/*
 * Gives the six combined FeedbackType constants a second name under a content-kind class. Each
 * field refers to the same object as its FeedbackType counterpart, so comparisons by identity or
 * by equals match under either name.
 */
package city.drill.app.training.content.kind.phrase.combined;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * The content types the callers name here, as the FeedbackType constants they are.
 */
public final class PhraseContentKind {

    /**
     * The constants come in foreign and native pairs for three combined kinds: plain, operational
     * suggestion and training.
     */
    public static final FeedbackType COMBINED_FOREIGN = FeedbackType.COMBINED_FOREIGN;
    public static final FeedbackType COMBINED_NATIVE = FeedbackType.COMBINED_NATIVE;
    public static final FeedbackType COMBINED_OPERATIONAL_SUGGESTION_FOREIGN = FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN;
    public static final FeedbackType COMBINED_OPERATIONAL_SUGGESTION_NATIVE = FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE;
    public static final FeedbackType COMBINED_TRAINING_FOREIGN = FeedbackType.COMBINED_TRAINING_FOREIGN;
    public static final FeedbackType COMBINED_TRAINING_NATIVE = FeedbackType.COMBINED_TRAINING_NATIVE;

    /**
     * The private constructor stops instances being made outside this class.
     */
    private PhraseContentKind() {
    }
}
