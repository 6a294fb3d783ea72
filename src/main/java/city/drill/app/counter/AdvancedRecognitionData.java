/*
 * Bundles one phrase with a single recognition result for it and the best match found. The three
 * public fields are set by the constructor and stay open to reassignment.
 */
package city.drill.app.counter;

import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.recognition.result.PhraseResult;

public class AdvancedRecognitionData {

    public PhraseTheme phrase;
    public PhraseResult.RecognitionData recognitionData;
    public MatchResult bestMatchResult;

    public AdvancedRecognitionData(PhraseTheme phrase, PhraseResult.RecognitionData recognitionData, MatchResult bestMatchResult) {
        this.phrase = phrase;
        this.recognitionData = recognitionData;
        this.bestMatchResult = bestMatchResult;
    }
}
