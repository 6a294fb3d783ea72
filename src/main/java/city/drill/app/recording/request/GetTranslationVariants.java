/*
 * ActionRequest for a List of RecognitionResult, built with the no-argument constructor and then
 * configured through public mutable fields. Unset fields keep Java defaults: null for phrase and
 * contentType and false for both boolean options.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;

import java.util.List;

public class GetTranslationVariants extends ActionRequest<List<RecognitionResult>> {

    public PhraseTheme phrase;
    public ContentType contentType;
    public boolean ensureMainTextIsPresent;
    public boolean validatedRecognitionAlternativesOnly;

    public GetTranslationVariants() {}

    @Override
    public String toString() {
        // The phrase is shortened through PhraseTheme.shortStringOf, while contentType is printed
        // by plain concatenation.
        return "GetTranslationVariants" + "{" +
                "phrase=" + PhraseTheme.shortStringOf(phrase) +
                ", contentType=" + contentType +
                ", ensureMainTextIsPresent=" + ensureMainTextIsPresent +
                ", validatedRecognitionAlternativesOnly=" + validatedRecognitionAlternativesOnly +
                '}';
    }

}
