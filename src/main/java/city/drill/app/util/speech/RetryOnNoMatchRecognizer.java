/*
 * Configures a SpeechRecognizerImpl subclass that accepts a chunk only for a no-match error seen
 * soon after the last noise event and before two retries. It never asks for a retry and treats
 * every session as in its window. clone makes a copy by feeding the instance back through its
 * builder.
 */
package city.drill.app.util.speech;

import android.speech.SpeechRecognizer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RetryOnNoMatchRecognizer extends SpeechRecognizerImpl {
    /**
     * Only ERROR_NO_MATCH is in this set, so acceptsChunk rejects every other error code.
     */
    static final Set<Integer> RETRY_ERROR_CODES = new HashSet<>(Arrays.asList(
            SpeechRecognizer.ERROR_NO_MATCH));
    static final long VALID_SESSION_MILLIS = TimeUnit.SECONDS.toMillis(1);

    @Override
    public RetryOnNoMatchRecognizer clone() {
        return new RetryOnNoMatchRecognizerBuilder(this).build();
    }

    @Override
    public boolean acceptsChunk(int errorCode, int retryCount, long lastNoiseEventElapsedTime) {
        // The timestamp is subtracted from wall-clock time, so it has to be in epoch milliseconds;
        // e.g. noise at 10000 and now 10800 gives 800, under the 1000 limit.
        long elapsedTime = System.currentTimeMillis() - lastNoiseEventElapsedTime;
        // All three must hold: a retryCount of 0 or 1 passes and 2 fails.
        return elapsedTime < VALID_SESSION_MILLIS &&
                RetryOnNoMatchRecognizer.RETRY_ERROR_CODES.contains(errorCode) &&
                retryCount < 2L;
    }

    @Override
    public boolean shouldRetry(int errorCode, long elapsed) {
        return false;
    }

    @Override
    public boolean isInWindow(long duration, long lastNoiseEventElapsedTime, boolean hasRecognitionResults) {
        return true;
    }

    protected RetryOnNoMatchRecognizer(final RetryOnNoMatchRecognizerBuilder b) {
        super(b);
    }

    public static class RetryOnNoMatchRecognizerBuilder extends Builder<RetryOnNoMatchRecognizerBuilder, RetryOnNoMatchRecognizer> {
        public RetryOnNoMatchRecognizerBuilder() {}
        public RetryOnNoMatchRecognizerBuilder(final RetryOnNoMatchRecognizer test) {
            super(test);
        }

        public RetryOnNoMatchRecognizer build() {
            return new RetryOnNoMatchRecognizer(this);
        }
    }
}
