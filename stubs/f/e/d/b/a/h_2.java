// Stand-in for com.google.cloud.speech.v1.StreamingRecognizeResponse (Cloud Speech v1), under the minified name the app uses.
package f.e.d.b.a;

import java.util.Collections;
import java.util.List;

public final class h_2 {
    private final List<f_2> results;
    private final c speechEventType;

    public h_2(List<f_2> results, c speechEventType) {
        this.results = Collections.unmodifiableList(results);
        this.speechEventType = speechEventType;
    }

    /** getResultsCount(). */
    public int E() {
        return results.size();
    }

    /** getResultsList(). */
    public List<f_2> F() {
        return results;
    }

    /** getSpeechEventType(). */
    public c G() {
        return speechEventType;
    }

    /** StreamingRecognizeResponse.SpeechEventType. */
    public enum c {
        SPEECH_EVENT_UNSPECIFIED, END_OF_SINGLE_UTTERANCE, UNRECOGNIZED
    }
}
