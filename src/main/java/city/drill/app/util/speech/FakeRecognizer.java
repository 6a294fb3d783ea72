package city.drill.app.util.speech;

import app.speech.LockController;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A recognizer that hears what a test or a typed answer puts in {@link #HEARD}: each started
 * recognition reports the next transcript as its result; with none waiting it hears nothing.
 */
public class FakeRecognizer extends NoRecognitionController {

    /** Transcripts the recognizer will hear, first in first out. */
    public static final Queue<String> HEARD = new ConcurrentLinkedQueue<>();

    @Override
    public void start(String languageCode, long silenceDuration, int maxAlternatives, boolean partialResults,
                      boolean singleUtterance, LockController lockController, float maxSilenceNoiseLevel,
                      Collection<String> expectedPhrases, Object recognizer) {
        super.start(languageCode, silenceDuration, maxAlternatives, partialResults, singleUtterance, lockController,
                maxSilenceNoiseLevel, expectedPhrases, recognizer);
        deliverResult(HEARD.poll());
    }

    @Override
    public FakeRecognizer clone() {
        FakeRecognizer clone = new FakeRecognizer();
        clone.mContext = mContext;
        return clone;
    }
}
