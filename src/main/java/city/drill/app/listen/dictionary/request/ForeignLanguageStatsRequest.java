package city.drill.app.listen.dictionary.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.Result2;

/**
 * Asks for the word statistics of the foreign-language (learned) words of a book's language pair to be updated after a
 * lesson's results were sent.
 */
public class ForeignLanguageStatsRequest extends ActionRequest<Result2<Boolean>> {
    public final String learningLanguage;
    public final String translationLanguage;

    public ForeignLanguageStatsRequest(String learningLanguage, String translationLanguage) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
    }

    @Override
    public String toString() {
        return "ForeignLanguageStatsRequest{learningLanguage='" + learningLanguage + "', translationLanguage='" + translationLanguage + "'}";
    }
}
