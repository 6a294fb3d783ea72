package city.drill.app.listen.dictionary.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.Result2;

/**
 * Asks for the word statistics of the native-language (translation) words of a book's language pair to be updated after a
 * lesson's results were sent.
 */
public class NativeLanguageStatsRequest extends ActionRequest<Result2<Boolean>> {
    public final String learningLanguage;
    public final String translationLanguage;

    public NativeLanguageStatsRequest(String learningLanguage, String translationLanguage) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
    }

    @Override
    public String toString() {
        return "NativeLanguageStatsRequest{learningLanguage='" + learningLanguage + "', translationLanguage='" + translationLanguage + "'}";
    }
}
