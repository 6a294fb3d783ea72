package city.drill.app.text.words;

/**
 * One word of a text, without the punctuation around it.
 */
public class WordInfo {

    private final String text;

    public WordInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
