package city.drill.app.engine.learning.core.base.content.helper;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;

/**
 * Tells the language side of a content type: the plain FOREIGN/NATIVE kinds and the feedback
 * types named after them (RECOGNIZED_FOREIGN, TRAINING_NATIVE, ...).
 */
public final class ContentTypeHelper {

    private ContentTypeHelper() {
    }

    public static boolean isForeign(ContentType contentType) {
        return contentType == ContentKind.FOREIGN
                || contentType instanceof FeedbackType && ((FeedbackType) contentType).name().endsWith("_FOREIGN");
    }

    public static boolean isNative(ContentType contentType) {
        return contentType == ContentKind.NATIVE
                || contentType instanceof FeedbackType && ((FeedbackType) contentType).name().endsWith("_NATIVE");
    }
}
