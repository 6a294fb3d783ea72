// Stand-in for com.google.cloud.speech.v1.SpeechRecognitionAlternative (Cloud Speech v1), under the minified name the app uses.
package f.e.d.b.a;

public final class d_2 {
    private final String transcript;
    private final float confidence;

    public d_2(String transcript, float confidence) {
        this.transcript = transcript;
        this.confidence = confidence;
    }

    /** getConfidence(). */
    public float C() {
        return confidence;
    }

    /** getTranscript(). */
    public String D() {
        return transcript;
    }
}
