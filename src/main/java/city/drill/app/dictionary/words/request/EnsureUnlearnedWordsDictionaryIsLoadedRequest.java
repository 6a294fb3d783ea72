/*
 * Immutable request asking that the unlearned-words dictionary for a language pair be loaded,
 * together with a dictionary date; it is typed with Result2 of Boolean, so any answer comes
 * wrapped in Result2.
 */
package city.drill.app.dictionary.words.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.Result2;

import org.threeten.bp.ZonedDateTime;

public class EnsureUnlearnedWordsDictionaryIsLoadedRequest extends ActionRequest<Result2<Boolean>> {
    public final String learningLanguage;
    public final String translationLanguage;
    public final ZonedDateTime dictionaryDate;

    public EnsureUnlearnedWordsDictionaryIsLoadedRequest(String learningLanguage, String translationLanguage, ZonedDateTime dictionaryDate) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
        this.dictionaryDate = dictionaryDate;
    }

    @Override
    public String toString() {
        return "EnsureUnlearnedWordsDictionaryIsLoadedRequest{" +
                "learningLanguage='" + learningLanguage + '\'' +
                ", translationLanguage='" + translationLanguage + '\'' +
                ", dictionaryDate=" + dictionaryDate +
                '}';
    }
}
