/*
 * Immutable message carrying one word and its language pair, sent as an ActionRequest typed with
 * Boolean.
 */
package city.drill.app.dictionary.words.request;

import city.drill.app.bus.ActionRequest;

public class AddLearnedWordRequest extends ActionRequest<Boolean> {
    public final String learningLanguage;
    public final String translationLanguage;
    public final String word;

    public AddLearnedWordRequest(String learningLanguage, String translationLanguage, String word) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
        this.word = word;
    }

    @Override
    public String toString() {
        return "AddLearnedWordRequest{" +
                "learningLanguage='" + learningLanguage + '\'' +
                ", translationLanguage='" + translationLanguage + '\'' +
                ", word='" + word + '\'' +
                '}';
    }
}
