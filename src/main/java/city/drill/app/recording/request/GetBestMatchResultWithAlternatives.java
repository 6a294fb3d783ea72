/*
 * ActionRequest answered with a MatchResult whose inputs are public mutable fields set after the
 * no-argument constructor. Fields left unset keep Java defaults: null for recognizedText,
 * contentType and phrase, and false for both boolean filters.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;

public class GetBestMatchResultWithAlternatives extends ActionRequest<MatchResult> {

    public String recognizedText;
    public ContentType contentType;
    public PhraseTheme phrase;
    public boolean validatedRecognitionAlternativesOnly;
    public boolean humanReadableTranslationVariantsOnly;

    public GetBestMatchResultWithAlternatives() {}

    @Override
    public String toString() {
        // recognizedText is wrapped in single quotes so empty or padded text stays visible, and
        // the phrase is shortened through PhraseTheme.shortStringOf.
        return "GetBestMatchResultWithAlternatives" + "{" +
                "recognizedText='" + recognizedText + '\'' +
                ", contentType=" + contentType +
                ", phrase=" + PhraseTheme.shortStringOf(phrase) +
                ", validatedRecognitionAlternativesOnly=" + validatedRecognitionAlternativesOnly +
                ", humanReadableTranslationVariantsOnly=" + humanReadableTranslationVariantsOnly +
                '}';
    }

}
