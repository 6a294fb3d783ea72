/*
 * A bus request naming only a language pair, with no word list; its ActionRequest answer type is a
 * Result2 of Boolean, and toString prints just the two languages.
 */
package city.drill.app.feature.reader.dictionary.local.worker.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.Result2;

/**
 * Asks for the unlearned-words dictionary of a language pair to be synchronized with the server.
 */
public class SyncUnlearnedWordsRequest extends ActionRequest<Result2<Boolean>> {
    public final String learningLanguage;
    public final String translationLanguage;

    /**
     * Both languages are stored as given; neither is checked for null.
     */
    public SyncUnlearnedWordsRequest(String learningLanguage, String translationLanguage) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
    }

    @Override
    public String toString() {
        return "SyncUnlearnedWordsRequest{" + "learningLanguage=" + learningLanguage + ", translationLanguage=" + translationLanguage + '}';
    }
}
