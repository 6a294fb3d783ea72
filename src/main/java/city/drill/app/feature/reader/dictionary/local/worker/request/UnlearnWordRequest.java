package city.drill.app.feature.reader.dictionary.local.worker.request;

import city.drill.app.bus.ActionRequest;

/**
 * Asks for a word to be moved from the learned to the unlearned dictionary of a language pair.
 */
public class UnlearnWordRequest extends ActionRequest<Boolean> {
    public final String learningLanguage;
    public final String translationLanguage;
    public final String word;

    public UnlearnWordRequest(String learningLanguage, String translationLanguage, String word) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
        this.word = word;
    }

    @Override
    public String toString() {
        return "UnlearnWordRequest{" + "learningLanguage=" + learningLanguage + ", translationLanguage=" + translationLanguage + ", word=" + word + '}';
    }
}
