/*
 * Reads content types from raw arguments and relates them by side. resolveContentType reads an
 * argument through EventLogReader with a Moshi instance, trying ContentType, then ContentKind,
 * then FeedbackType. selectByContentType sorts a type into its native or foreign side and returns
 * the caller's matching alternative. Each select* helper fixes those alternatives to one pair of
 * FeedbackType or ContentKind constants, turning any side-bearing type into the same-side member
 * of that family. isProgramMessage compares a type with two program-message feedback types.
 */
package city.drill.app.flow2;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.EventLogReader;

import com.squareup.moshi.Moshi;

public class ContentTypeResolver {
    /**
     * Returns the first non-null read in the order ContentType, ContentKind, FeedbackType; a later
     * read runs only when the earlier ones gave null.
     */
    public static ContentType resolveContentType(Object argument, Moshi moshi) {
        ContentType contentType = EventLogReader.read(
                argument,
                ContentType.class,
                moshi
        );

        // With a null argument only the first read runs, and its result is returned as is.
        if (contentType != null || argument == null) {
            return contentType;
        }

        contentType = EventLogReader.read(
                argument,
                ContentKind.class,
                moshi
        );

        if (contentType != null) {
            return contentType;
        }

        contentType = EventLogReader.read(
                argument,
                FeedbackType.class,
                moshi
        );

        // The FeedbackType read is the last attempt, and its result, null included, is returned
        // directly.
        return contentType;
    }

    // Returns the native or the foreign alternative depending on which side the given content type belongs to.
    public static ContentType selectByContentType(
            ContentType contentType,
            ContentType nativeContentType,
            ContentType foreignContentType
    ) {
        // Null input gives null before any instanceof check, so every select* helper returns null
        // for null.
        if (contentType == null) {
            return null;
        }

        // A ContentKind goes by its own constant; for example, invertContentType passes FOREIGN as
        // the native alternative, so NATIVE maps to FOREIGN.
        if (contentType instanceof ContentKind) {
            switch ((ContentKind) contentType) {
                case NATIVE:
                    return nativeContentType;

                case FOREIGN:
                    return foreignContentType;
            }
        } else if (contentType instanceof ContentType) {
            // Every other non-null type is cast to FeedbackType and sorted by its suffix; for
            // example, selectHelp(RECORDED_FOREIGN) returns HELP_FOREIGN.
            switch ((FeedbackType) contentType) {
                case RECOGNIZED_NATIVE:
                case RECORDED_NATIVE:
                case OPERATIONAL_SUGGESTION_NATIVE:
                case COMBINED_NATIVE:
                case COMBINED_OPERATIONAL_SUGGESTION_NATIVE:
                case SLOW_NATIVE:
                case HELP_NATIVE:
                case TRAINING_NATIVE:
                case COMBINED_TRAINING_NATIVE:
                case PROGRAM_MESSAGE_ASSOCIATED_NATIVE:

                    return nativeContentType;

                case RECOGNIZED_FOREIGN:
                case RECORDED_FOREIGN:
                case OPERATIONAL_SUGGESTION_FOREIGN:
                case COMBINED_FOREIGN:
                case COMBINED_OPERATIONAL_SUGGESTION_FOREIGN:
                case SLOW_FOREIGN:
                case HELP_FOREIGN:
                case TRAINING_FOREIGN:
                case COMBINED_TRAINING_FOREIGN:
                case PROGRAM_MESSAGE_ASSOCIATED_FOREIGN:

                    return foreignContentType;
            }
        }

        // Values in neither list, such as FeedbackType.PROGRAM_MESSAGE, have no side and give
        // null.
        return null;
    }

    public static ContentType selectCombinedOperationalSuggestion(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE,
                FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN
        );
    }

    public static ContentType selectCombined(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.COMBINED_NATIVE,
                FeedbackType.COMBINED_FOREIGN
        );
    }

    public static ContentType selectCombinedTraining(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.COMBINED_TRAINING_NATIVE,
                FeedbackType.COMBINED_TRAINING_FOREIGN
        );
    }

    public static ContentType selectHelp(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.HELP_NATIVE,
                FeedbackType.HELP_FOREIGN
        );
    }

    public static ContentType selectOperationalSuggestion(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.OPERATIONAL_SUGGESTION_NATIVE,
                FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN
        );
    }

    public static ContentType selectProgramMessageAssociated(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.PROGRAM_MESSAGE_ASSOCIATED_NATIVE,
                FeedbackType.PROGRAM_MESSAGE_ASSOCIATED_FOREIGN
        );
    }

    public static ContentType selectRecorded(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.RECORDED_NATIVE,
                FeedbackType.RECORDED_FOREIGN
        );
    }

    /**
     * Reduces any side-bearing type to its ContentKind: COMBINED_NATIVE gives NATIVE and
     * SLOW_FOREIGN gives FOREIGN; the cast holds because both alternatives are ContentKind values
     * and the only other result is null.
     */
    public static ContentKind selectNative(ContentType contentType) {
        return (ContentKind) selectByContentType(
                contentType,
                ContentKind.NATIVE,
                ContentKind.FOREIGN
        );
    }

    /**
     * Swaps sides: RECORDED_NATIVE yields ContentKind.FOREIGN and a foreign-side type yields
     * ContentKind.NATIVE, so the result is a ContentKind or null.
     */
    public static ContentType invertContentType(ContentType contentType) {
        return selectByContentType(
                contentType,
                ContentKind.FOREIGN,
                ContentKind.NATIVE
        );
    }

    public static ContentType selectSlow(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.SLOW_NATIVE,
                FeedbackType.SLOW_FOREIGN
        );
    }

    public static ContentType selectTraining(ContentType contentType) {
        return selectByContentType(
                contentType,
                FeedbackType.TRAINING_NATIVE,
                FeedbackType.TRAINING_FOREIGN
        );
    }

    /**
     * Ignores sides: only PROGRAM_MESSAGE and PROGRAM_MESSAGE_VOICE_COMMAND are checked, and
     * neither appears in the native or foreign lists above.
     */
    public static boolean isProgramMessage(ContentType contentType) {
        return ArrayUtils.contains(
                contentType,
                new ContentType[]{
                        FeedbackType.PROGRAM_MESSAGE,
                        FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND
                }
        );
    }
}
