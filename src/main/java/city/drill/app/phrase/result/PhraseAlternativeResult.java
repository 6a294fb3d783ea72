/*
 * Analytics event recording how an alternative text was handled for one phrase. It keeps the
 * phrase as a PhraseInfo snapshot together with its content type, a translation-variant flag, the
 * source and both the original and merged alternative texts.
 */
package city.drill.app.phrase.result;

import city.drill.app.analytics.event.Event;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.util.ClassNames;

public class PhraseAlternativeResult extends Event {

    final PhraseInfo phrase;
    final String originalSource;
    final String mergedAlternativeText;
    final String originalAlternativeText;
    final boolean translationVariant;
    final ContentType contentType;

    public PhraseAlternativeResult(PhraseTheme phrase, ContentType contentType, boolean translationVariant,
                                   String originalSource, String originalAlternativeText, String mergedAlternativeText) {
        // The phrase is copied into a PhraseInfo at once. A null phrase therefore throws
        // NullPointerException here, because PhraseInfo reads its fields.
        this.phrase = new PhraseInfo(phrase);
        this.contentType = contentType;
        this.translationVariant = translationVariant;
        this.originalSource = originalSource;
        this.originalAlternativeText = originalAlternativeText;
        this.mergedAlternativeText = mergedAlternativeText;
    }

    @Override
    public String toString() {
        // The three strings are wrapped in single quotes so that an empty text and a null text are
        // easy to tell apart in the log.
        return ClassNames.simpleName(PhraseAlternativeResult.class) + "{" +
                "phrase=" + phrase +
                ", contentType=" + contentType +
                ", translationVariant=" + translationVariant +
                ", originalSource='" + originalSource + '\'' +
                ", originalAlternativeText='" + originalAlternativeText + '\'' +
                ", mergedAlternativeText='" + mergedAlternativeText + '\'' +
                '}';
    }
}
