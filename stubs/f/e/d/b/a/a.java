// Stand-in for com.google.cloud.speech.v1.RecognitionConfig (Cloud Speech v1), under the minified name the app uses.
package f.e.d.b.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a {
    public final b encoding;
    public final String languageCode;
    public final int maxAlternatives;
    public final int sampleRateHertz;
    public final List<f.e.d.b.a.b> speechContexts;

    private a(c builder) {
        encoding = builder.encoding;
        languageCode = builder.languageCode;
        maxAlternatives = builder.maxAlternatives;
        sampleRateHertz = builder.sampleRateHertz;
        speechContexts = Collections.unmodifiableList(new ArrayList<>(builder.speechContexts));
    }

    /** newBuilder(). */
    public static c L() {
        return new c();
    }

    /** RecognitionConfig.AudioEncoding. */
    public enum b {
        ENCODING_UNSPECIFIED, LINEAR16, FLAC, MULAW, AMR, AMR_WB, OGG_OPUS, SPEEX_WITH_HEADER_BYTE
    }

    /** RecognitionConfig.Builder. */
    public static final class c {
        private b encoding = b.ENCODING_UNSPECIFIED;
        private String languageCode = "";
        private int maxAlternatives;
        private int sampleRateHertz;
        private final List<f.e.d.b.a.b> speechContexts = new ArrayList<>();

        /** setEncoding. */
        public c A(b value) {
            // Protobuf throws NullPointerException on a null encoding, but this stub stores it.
            encoding = value;
            return this;
        }

        /** setLanguageCode. */
        public c B(String value) {
            // Protobuf's setter throws NullPointerException on null, but this stub stores an empty
            // string instead.
            languageCode = value == null ? "" : value;
            return this;
        }

        /** setMaxAlternatives. */
        public c C(int value) {
            maxAlternatives = value;
            return this;
        }

        /** setSampleRateHertz. */
        public c D(int value) {
            sampleRateHertz = value;
            return this;
        }

        /** addSpeechContexts(SpeechContext.Builder). */
        public c z(f.e.d.b.a.b.b_2 value) {
            speechContexts.add(value.b());
            return this;
        }

        /** build(). */
        public a b() {
            return new a(this);
        }
    }
}
