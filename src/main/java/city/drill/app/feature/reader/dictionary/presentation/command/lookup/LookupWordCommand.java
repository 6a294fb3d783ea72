package city.drill.app.feature.reader.dictionary.presentation.command.lookup;

import city.drill.app.bus.ActionRequest;

/**
 * Asks for a word highlighted in the reader to be looked up in the dictionary of a language pair
 * and its translation shown; the word is given in lower case.
 */
public class LookupWordCommand extends ActionRequest<Boolean> {
    public final String learningLanguage;
    public final String translationLanguage;
    public final String word;

    public LookupWordCommand(String learningLanguage, String translationLanguage, String word) {
        this.learningLanguage = learningLanguage;
        this.translationLanguage = translationLanguage;
        this.word = word;
    }

    @Override
    public String toString() {
        return "LookupWordCommand{learningLanguage='" + learningLanguage + "', translationLanguage='" + translationLanguage
                + "', word='" + word + "'}";
    }
}
