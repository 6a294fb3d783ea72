/*
 * Configures a SpeechRecognizerImpl subclass that accepts every chunk, always asks for a retry,
 * and decides whether a session is in its window from three thresholds. The builder's three values
 * are copied into fields by the private constructor. The builder's copy constructor reads them
 * back, which is how clone produces an equal instance. setListener keeps the callback in a
 * transient field as well as passing it to the superclass.
 */
package city.drill.app.util.speech;

import android.speech.SpeechRecognizer;

import timber.log.Timber;

public class SessionAwareRecognizer extends SpeechRecognizerImpl {
    long mMinimumValidSessionDuration;
    long mMaximumSilenceEndDurationNoResultsForAutoRestart;
    long mMaximumSilenceEndDurationWithResultsForAutoRestart;
    /**
     * transient keeps it out of Java serialization, and the builder copy constructor here does not
     * copy it, so a clone starts without it until setListener runs.
     */
    transient RecognitionCallback mListener;

    @Override
    public void setListener(RecognitionCallback listener, SpeechRecognizer recognizer) {
        super.setListener(listener, recognizer);
        mListener = listener;
    }

    @Override
    public boolean acceptsChunk(int errorCode, int retryCount, long lastNoiseEventElapsedTime) {
        return true;
    }

    @Override
    public SessionAwareRecognizer clone() {
        return new SessionAwareRecognizerBuilder(this).build();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance never equals this one, which keeps
        // equals symmetric across the hierarchy.
        if (o == null || SessionAwareRecognizer.class != o.getClass()) return false;
        // Superclass state must match before the three thresholds are compared.
        if (!super.equals(o)) return false;

        final SessionAwareRecognizer that = (SessionAwareRecognizer) o;

        if (mMinimumValidSessionDuration != that.mMinimumValidSessionDuration) return false;
        if (mMaximumSilenceEndDurationNoResultsForAutoRestart != that.mMaximumSilenceEndDurationNoResultsForAutoRestart)
            return false;
        return mMaximumSilenceEndDurationWithResultsForAutoRestart == that.mMaximumSilenceEndDurationWithResultsForAutoRestart;
    }

    @Override
    public boolean shouldRetry(int errorCode, long elapsed) {
        return true;
    }

    @Override
    public boolean isInWindow(long duration, long lastNoiseEventElapsedTime, boolean hasRecognitionResults) {
        Timber.d(
                "isSessionValid() called " +
                        "with: sessionDuration = %s" +
                        "; lastNoiseEventElapsedTime = %s" +
                        "; hasRecognitionResults = %s",
                duration, lastNoiseEventElapsedTime, hasRecognitionResults);
        // && binds tighter than ||, so a long enough session always passes; otherwise the silence
        // limit matching whether results exist applies. E.g. minimum 5000, with-results 2000,
        // no-results 500: duration 3000 and silence 1500 give true with results and false without.
        return duration >= mMinimumValidSessionDuration ||
                hasRecognitionResults && lastNoiseEventElapsedTime <= mMaximumSilenceEndDurationWithResultsForAutoRestart ||
                !hasRecognitionResults && lastNoiseEventElapsedTime <= mMaximumSilenceEndDurationNoResultsForAutoRestart;
    }

    private SessionAwareRecognizer(final SessionAwareRecognizerBuilder b) {
        // Superclass builder state is applied first; thresholds never set on the builder stay 0,
        // and a minimum of 0 makes any non-negative duration valid.
        super(b);
        mMinimumValidSessionDuration = b.minimumValidSessionDuration;
        mMaximumSilenceEndDurationNoResultsForAutoRestart = b.maximumSilenceEndDurationNoResultsForAutoRestart;
        mMaximumSilenceEndDurationWithResultsForAutoRestart = b.maximumSilenceEndDurationWithResultsForAutoRestart;
    }

    public static class SessionAwareRecognizerBuilder extends Builder<SessionAwareRecognizerBuilder, SessionAwareRecognizer> {
        long minimumValidSessionDuration;
        long maximumSilenceEndDurationNoResultsForAutoRestart;
        long maximumSilenceEndDurationWithResultsForAutoRestart;
        public SessionAwareRecognizerBuilder() {}
        public SessionAwareRecognizerBuilder(final SessionAwareRecognizer test) {
            super(test);
            minimumValidSessionDuration = test.mMinimumValidSessionDuration;
            maximumSilenceEndDurationNoResultsForAutoRestart = test.mMaximumSilenceEndDurationNoResultsForAutoRestart;
            maximumSilenceEndDurationWithResultsForAutoRestart = test.mMaximumSilenceEndDurationWithResultsForAutoRestart;
        }

        public SessionAwareRecognizer build() {
            return new SessionAwareRecognizer(this);
        }

        /**
         * Each setter returns self() so the calls can be chained before build().
         */
        public SessionAwareRecognizerBuilder setMaximumSilenceEndDurationNoResultsForAutoRestart(final long mMaximumSilenceEndDurationNoResultsForAutoRestart) {
            this.maximumSilenceEndDurationNoResultsForAutoRestart = mMaximumSilenceEndDurationNoResultsForAutoRestart;
            return self();
        }

        public SessionAwareRecognizerBuilder setMaximumSilenceEndDurationWithResultsForAutoRestart(final long mMaximumSilenceEndDurationWithResultsForAutoRestart) {
            this.maximumSilenceEndDurationWithResultsForAutoRestart = mMaximumSilenceEndDurationWithResultsForAutoRestart;
            return self();
        }

        public SessionAwareRecognizerBuilder setMinimumValidSessionDuration(final long mMinimumValidSessionDuration) {
            this.minimumValidSessionDuration = mMinimumValidSessionDuration;
            return self();
        }
    }
}
