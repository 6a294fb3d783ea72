package city.drill.app.util.keyphrase;

import java.io.File;

/**
 * Configures and creates a {@link KeywordRecognizer} (PocketSphinx's SpeechRecognizerSetup in the
 * app's own package). The model files are kept as given; the stand-in decoder does not read them.
 */
public class KeywordRecognizerSetup {

    private File acousticModel;
    private File dictionary;
    private float keywordThreshold;

    private KeywordRecognizerSetup() {
    }

    public static KeywordRecognizerSetup defaultSetup() {
        return new KeywordRecognizerSetup();
    }

    public KeywordRecognizerSetup setAcousticModel(File model) {
        this.acousticModel = model;
        return this;
    }

    public KeywordRecognizerSetup setDictionary(File dictionary) {
        this.dictionary = dictionary;
        return this;
    }

    public KeywordRecognizerSetup setKeywordThreshold(float threshold) {
        this.keywordThreshold = threshold;
        return this;
    }

    public KeywordRecognizer getRecognizer() {
        return new KeywordRecognizer();
    }
}
