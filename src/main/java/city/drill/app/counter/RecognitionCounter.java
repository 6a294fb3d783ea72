/*
 * Holds three recognition counters, which clone() copies field by field and reset() returns to
 * their starting values.
 */
package city.drill.app.counter;

public class RecognitionCounter {

    int mCorrectRecognitionsCount;
    int mRecognitionUsedForCurrentPhrase;
    int mRecognitionUsedForLastPhrase;

    public RecognitionCounter() {
        // Starts at -1, the same value reset() restores, while the other two counts keep the int
        // default of 0.
        mRecognitionUsedForLastPhrase = -1;
    }

    @Override
    protected RecognitionCounter clone() {
        RecognitionCounter clone = new RecognitionCounter();
        clone.mRecognitionUsedForCurrentPhrase = mRecognitionUsedForCurrentPhrase;
        clone.mRecognitionUsedForLastPhrase = mRecognitionUsedForLastPhrase;
        clone.mCorrectRecognitionsCount = mCorrectRecognitionsCount;
        return clone;
    }

    public void reset() {
        mRecognitionUsedForCurrentPhrase = 0;
        mRecognitionUsedForLastPhrase = -1;
        mCorrectRecognitionsCount = 0;
    }

}
