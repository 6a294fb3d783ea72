/*
 * Fixed sets of content types used for membership checks. The operational suggestion set holds the
 * four FeedbackType constants as ContentType values. It is wrapped unmodifiable, so callers cannot
 * add or remove types.
 */
package city.drill.app.training.content.group.sets;

import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.k0.l.c.b.content.ContentType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Named groups of content types.
 */
public final class ContentTypeGroups {

    /** The operational suggestion types, plain and combined, in both languages. */
    public static final Set<ContentType> operationalSuggestionTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN, FeedbackType.OPERATIONAL_SUGGESTION_NATIVE,
            FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN, FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE)));

    /**
     * Private so the class is never instantiated; only the static sets are read.
     */
    private ContentTypeGroups() {
    }
}
