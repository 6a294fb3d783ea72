package city.drill.app.data.model.util;

/**
 * A speech recognition result as it arrives: the text heard so far and whether it is final.
 */
public class SpeechResult {
    public final String text;
    public final boolean isFinal;

    public SpeechResult(String text, boolean isFinal) {
        this.text = text;
        this.isFinal = isFinal;
    }

    /** The text heard, so the result can be shown as it is. */
    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
