package city.drill.app.util.keyphrase;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The keyword-spotting recognizer of the key phrase detector (PocketSphinx's SpeechRecognizer in
 * the app's own package). The decoder hears what a test or a typed answer puts in
 * {@link Hypothesis#HEARD}: while listening, each heard text is reported as a partial result
 * between a beginning and an end of speech; listening ends after the timeout or on stop.
 */
public class KeywordRecognizer {

    private static final long POLL_MILLIS = 20L;

    private final List<RecognitionListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> keyphraseSearches = new HashMap<>();
    private Thread decoder;
    private volatile Hypothesis lastHypothesis;

    KeywordRecognizer() {
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    /** Adds (or replaces) a search that spots the given key phrase. */
    public synchronized void addKeyphraseSearch(String searchName, String keyphrase) {
        keyphraseSearches.put(searchName, keyphrase);
    }

    /**
     * Starts decoding with the named search; listening ends by itself after timeoutMillis (a
     * negative timeout listens until stopped).
     */
    public synchronized boolean startListening(String searchName, long timeoutMillis) {
        if (!keyphraseSearches.containsKey(searchName)) {
            throw new IllegalArgumentException("No search named " + searchName);
        }
        if (decoder != null) {
            return false;
        }
        lastHypothesis = null;
        decoder = new Thread(() -> decode(timeoutMillis), "KeywordRecognizer");
        decoder.start();
        return true;
    }

    /** Stops listening and reports the last hypothesis as the final result. */
    public boolean stop() {
        boolean stopped = endDecoding();
        if (stopped) {
            for (RecognitionListener listener : listeners) {
                listener.onResult(lastHypothesis);
            }
        }
        return stopped;
    }

    /** Stops listening without a result and drops the listeners. */
    public void shutdown() {
        endDecoding();
        listeners.clear();
    }

    private boolean endDecoding() {
        Thread running;
        synchronized (this) {
            running = decoder;
            decoder = null;
        }
        if (running == null) {
            return false;
        }
        running.interrupt();
        if (running != Thread.currentThread()) {
            try {
                running.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    private void decode(long timeoutMillis) {
        long deadline = timeoutMillis < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMillis;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Hypothesis heard = Hypothesis.next();
                if (heard != null) {
                    lastHypothesis = heard;
                    for (RecognitionListener listener : listeners) {
                        listener.onBeginningOfSpeech();
                        listener.onPartialResult(heard);
                        listener.onEndOfSpeech();
                    }
                }
                if (System.currentTimeMillis() >= deadline) {
                    synchronized (this) {
                        if (decoder == Thread.currentThread()) {
                            decoder = null;
                        }
                    }
                    for (RecognitionListener listener : listeners) {
                        listener.onTimeout();
                    }
                    return;
                }
                Thread.sleep(POLL_MILLIS);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (RuntimeException e) {
            for (RecognitionListener listener : listeners) {
                listener.onError(e);
            }
        }
    }
}
