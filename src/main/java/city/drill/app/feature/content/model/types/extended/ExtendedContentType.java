/*
 * Re-exports six FeedbackType constants as the very same instances, so identity checks agree
 * either way. For example, ContentTypeHelper treats RECORDED_FOREIGN as foreign because its name
 * ends in "_FOREIGN", while PROGRAM_MESSAGE is neither foreign nor native.
 */
package city.drill.app.feature.content.model.types.extended;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;

/**
 * The content types the callers name here, as the FeedbackType constants they are.
 */
public final class ExtendedContentType {

    public static final FeedbackType COMBINED_OPERATIONAL_SUGGESTION_NATIVE = FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE;
    public static final FeedbackType OPERATIONAL_SUGGESTION_FOREIGN = FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN;
    public static final FeedbackType OPERATIONAL_SUGGESTION_NATIVE = FeedbackType.OPERATIONAL_SUGGESTION_NATIVE;
    public static final FeedbackType PROGRAM_MESSAGE = FeedbackType.PROGRAM_MESSAGE;
    public static final FeedbackType RECORDED_FOREIGN = FeedbackType.RECORDED_FOREIGN;
    public static final FeedbackType RECORDED_NATIVE = FeedbackType.RECORDED_NATIVE;

    private ExtendedContentType() {
    }
}
