/*
 * Feeds typed text into the recognition flow in place of speech. start runs the base start, then
 * subscribes to the first text the Flowable emits and hands it to deliverResult. abortRecognition,
 * releaseRecognizer and each new start drop that subscription first, so at most one wait is
 * pending at a time. A text typed after an abort or release is not delivered. Stream errors are
 * only logged through Timber.
 */
package city.drill.app.util.speech;

import android.content.Context;

import app.speech.LockController;

import io.reactivex.disposables.Disposable;

import io.reactivex.Flowable;

import java.util.Collection;

/**
 * The recognizer controller of keyboard typing: while a recognition runs, the next text the user
 * types (edits) is reported as its result.
 */
public class TypingRecognizerController extends NoRecognitionController {

    /**
     * Kept transient like the subscription; clone passes this same Flowable to the copy.
     */
    final transient Flowable<String> mTypedTexts;
    transient Disposable mSubscription;

    public TypingRecognizerController(Flowable<String> typedTexts, Context context) {
        super(context);
        this.mTypedTexts = typedTexts;
    }

    @Override
    public void start(String languageCode, long silenceDuration, int maxAlternatives, boolean partialResults,
                      boolean singleUtterance, LockController lockController, float maxSilenceNoiseLevel,
                      Collection<String> expectedPhrases, Object recognizer) {
        super.start(languageCode, silenceDuration, maxAlternatives, partialResults, singleUtterance, lockController,
                maxSilenceNoiseLevel, expectedPhrases, recognizer);
        // Drops a wait left over from an earlier start before subscribing again.
        dispose();
        if (mTypedTexts != null) {
            // firstElement takes one text and completes, so each start reports at most one typed
            // result; with a null Flowable, start does only what the base class does.
            mSubscription = mTypedTexts.firstElement().subscribe(this::deliverResult, timber.log.Timber::e);
        }
    }

    @Override
    public void abortRecognition(Object recognizer) {
        dispose();
        super.abortRecognition(recognizer);
    }

    @Override
    public void releaseRecognizer(Object recognizer) {
        dispose();
        super.releaseRecognizer(recognizer);
    }

    @Override
    public TypingRecognizerController clone() {
        return new TypingRecognizerController(mTypedTexts, mContext);
    }

    private void dispose() {
        if (mSubscription != null) {
            mSubscription.dispose();
            mSubscription = null;
        }
    }
}
