/*
 * Groups the latest and the preceding AdvancedRecognitionData with alternative-text details.
 * TextToSpeechController reads the first entry of alternativeInfo's alternative parts to choose
 * the words it speaks.
 */
package city.drill.app.counter;

import city.drill.app.data.model.util.AlternativeText;

public class RecognitionHistory {
    public AdvancedRecognitionData lastAdvancedRecognitionData;
    public AdvancedRecognitionData previousAdvancedRecognitionData;
    public AlternativeText alternativeInfo;

    public RecognitionHistory(AdvancedRecognitionData lastAdvancedRecognitionData, AdvancedRecognitionData previousAdvancedRecognitionData, AlternativeText alternativeInfo) {
        this.lastAdvancedRecognitionData = lastAdvancedRecognitionData;
        this.previousAdvancedRecognitionData = previousAdvancedRecognitionData;
        this.alternativeInfo = alternativeInfo;
    }
}
