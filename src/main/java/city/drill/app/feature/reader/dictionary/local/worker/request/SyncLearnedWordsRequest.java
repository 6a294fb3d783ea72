package city.drill.app.feature.reader.dictionary.local.worker.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.Result2;

/**
 * Asks for the learned-words dictionary of a language pair to be synchronized with the server.
 */
public class SyncLearnedWordsRequest extends ActionRequest<Result2<Boolean>> {
    public final String learningLanguage;
    public final String translationLanguage;

    public SyncLearnedWordsRequest(String learningLanguage, String translationLanguage) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
    }

    @Override
    public String toString() {
        return "SyncLearnedWordsRequest{" + "learningLanguage=" + learningLanguage + ", translationLanguage=" + translationLanguage + '}';
    }
}
