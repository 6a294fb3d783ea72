/*
 * Event payload pairing an integer result with PhraseResult recognition data. Both fields are
 * package-private, and toString prints them after the name ClassNames.simpleName returns.
 */
package city.drill.app.analytics.event;

import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.util.ClassNames;

public class RecognitionResultEvent extends Event {

    final int result;
    final PhraseResult.RecognitionData recognitionData;

    public RecognitionResultEvent(int result, PhraseResult.RecognitionData recognitionData) {
        this.result = result;
        this.recognitionData = recognitionData;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(RecognitionResultEvent.class) + "{" +
                "result=" + result +
                ", recognitionData=" + recognitionData +
                '}';
    }
}
