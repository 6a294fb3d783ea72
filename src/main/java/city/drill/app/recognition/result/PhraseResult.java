package city.drill.app.recognition.result;

import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.session.result.AlternativesContainer;

/**
 * The result of one phrase in a learning program: the recognition attempts, events and result
 * code gathered in {@link AlternativesContainer}, under the names the program code uses; a phrase
 * taken out of the basket is processed.
 */
public class PhraseResult extends AlternativesContainer {

    public PhraseResult(PhraseTheme phrase) {
        super(phrase);
    }

    @Override
    public PhraseResult copy(ControllerState state) {
        PhraseResult copy = new PhraseResult(phrase);
        copyState(this, copy, state);
        return copy;
    }

    public boolean isRemovedFromBasket() {
        return isProcessed();
    }

    public void setRemovedFromBasket(boolean removedFromBasket) {
        setProcessed(removedFromBasket);
    }

    public RecognitionData addRecognitionData(RecognitionData recognitionData) {
        return addRecognitionData2(recognitionData);
    }

    public RecognitionData addRecognitionData(String originalText, String recognizedText, String autoRecognizedText,
                                              String updatedRecognizedText, int confidenceScore, int initialSilenceDuration,
                                              int noiseDuration, ContentType contentType, ActionType actionType) {
        return createRecognitionData(originalText, recognizedText, autoRecognizedText, updatedRecognizedText,
                confidenceScore, initialSilenceDuration, noiseDuration, contentType, actionType);
    }

    public void replaceRecognitionData(RecognitionData oldData, RecognitionData data) {
        replaceRecognitionData2(oldData, data);
    }

    /** The newest attempt of this content type (a ContentType). */
    public RecognitionData getLastRecognitionData(Object contentType, boolean skipFailResults) {
        return getRecognitionData((ContentType) contentType, skipFailResults);
    }

    /** The attempt {@code skip} places before the newest one of this content type. */
    public RecognitionData getPreviousRecognitionData(ContentType contentType, int skip, boolean skipFailResults) {
        return findRecognitionData(contentType, skip, skipFailResults);
    }

    /** Keeps the worst result code seen. */
    public void applyResultCode(ResultCode resultCode) {
        updateResultCode(resultCode);
    }

    public void overrideResultCode(ResultCode resultCode) {
        setResultCode(resultCode);
    }

    public void markExcluded(boolean excluded) {
        setExcluded(excluded);
    }
}
