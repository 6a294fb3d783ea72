/*
 * Analytics event that pairs a phrase snapshot with the recognition data captured for it. A null
 * phrase throws NullPointerException when the PhraseInfo is built.
 */
package city.drill.app.phrase.result;

import city.drill.app.analytics.event.Event;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.session.result.AlternativesContainer.RecognitionData;
import city.drill.app.util.ClassNames;

public class PhraseRecognitionResult extends Event {

    public final PhraseInfo phrase;
    public final RecognitionData recognitionData;

    public PhraseRecognitionResult(PhraseTheme phrase, RecognitionData recognitionData) {
        this.phrase = new PhraseInfo(phrase);
        this.recognitionData = recognitionData;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(PhraseRecognitionResult.class) + "{" +
                "phrase=" + phrase +
                ", recognitionData=" + recognitionData +
                '}';
    }
}
