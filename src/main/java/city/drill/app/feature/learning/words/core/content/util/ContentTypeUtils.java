/*
 * Static helpers that sort a content type into foreign or native and pick the matching text for
 * it. contentTextFor first maps NONE to an empty string. It then tries isForeignContent, which
 * widens the shared helper's foreign check to also accept SECOND_FOREIGN, and only after that
 * isNativeContent.
 */
package city.drill.app.feature.learning.words.core.content.util;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.engine.learning.core.base.content.helper.ContentTypeHelper;
import city.drill.app.reader.learning.LearningProgramType;
import city.drill.app.feature.learning.words.core.content.SecondaryContentType;
import city.drill.app.util.Locales;

public class ContentTypeUtils {

    /**
     * Ignores the program type and always returns FOREIGN.
     */
    public static ContentType foreignContentType(LearningProgramType learningProgramType) {
        return ContentKind.FOREIGN;
    }

    /**
     * Ignores the program type and always returns NATIVE.
     */
    public static ContentType nativeContentType(LearningProgramType learningProgramType) {
        return ContentKind.NATIVE;
    }

    /**
     * @return true if this is the foreign content in this learning program
     */
    public static boolean isForeignContent(ContentType contentType) {
        boolean foreign = ContentTypeHelper.isForeign(contentType);
        // Reached only when the shared helper said no; SECOND_FOREIGN is then counted as foreign,
        // while WORDS stays non-foreign.
        if (!foreign && contentType instanceof SecondaryContentType) {
            switch ((SecondaryContentType) contentType) {
                case SECOND_FOREIGN:
                    foreign = true;
                    break;
            }
        }
        return foreign;
    }

    public static boolean isNativeContent(ContentType contentType) {
        return ContentTypeHelper.isNative(contentType);
    }

    public static String contentTextFor(ContentType contentType, String textForeign, String textNative, boolean asLanguageCode) {

        String text = null;
        if (contentType == ContentKind.NONE) {
            text = "";
        } else if (isForeignContent(contentType)) {
            text = textForeign;
        } else if (isNativeContent(contentType)) {
            text = textNative;
        }

        // A type that is neither NONE, foreign nor native ends here with an exception. So does a
        // null text passed for the side that was chosen.
        if (text == null) {
            throw new IllegalArgumentException("Invalid content type " + contentType);
        }

        if (asLanguageCode) {
            return Locales.getLanguageCode(text);
        } else {
            return text;
        }

    }
}
