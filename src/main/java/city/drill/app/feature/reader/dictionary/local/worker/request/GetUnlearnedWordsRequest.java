/*
 * Built the same way as the learned-words request: public final fields for a language pair and
 * candidate words, answered as a List of String through ActionRequest.
 */
package city.drill.app.feature.reader.dictionary.local.worker.request;

import city.drill.app.bus.ActionRequest;

import java.util.Collection;
import java.util.List;

/**
 * Asks for those of the given words that are in the unlearned-words dictionary of a language pair.
 */
public class GetUnlearnedWordsRequest extends ActionRequest<List<String>> {
    public final String learningLanguage;
    public final String translationLanguage;
    /**
     * The constructor keeps this exact collection reference and checks nothing, so a null or
     * later-changed collection is what the request carries.
     */
    public final Collection<String> words;

    public GetUnlearnedWordsRequest(String learningLanguage, String translationLanguage, Collection<String> words) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
        this.words = words;
    }

    @Override
    public String toString() {
        return "GetUnlearnedWordsRequest{" + "learningLanguage=" + learningLanguage + ", translationLanguage=" + translationLanguage + ", words=" + words + '}';
    }
}
