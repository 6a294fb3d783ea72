// Stand-in for com.google.cloud.speech.v1.StreamingRecognizeRequest (Cloud Speech v1), under the minified name the app uses.
package f.e.d.b.a;

import com.google.protobuf.ByteString;

/** Carries either the streaming config (first request) or a chunk of audio. */
public final class g_2 {
    public final e_2 streamingConfig;
    public final ByteString audioContent;

    private g_2(b builder) {
        streamingConfig = builder.streamingConfig;
        audioContent = builder.audioContent;
    }

    /** newBuilder(). */
    public static b G() {
        return new b();
    }

    /** StreamingRecognizeRequest.Builder. */
    public static final class b {
        private e_2 streamingConfig;
        private ByteString audioContent = ByteString.EMPTY;

        /** setStreamingConfig (clears the audio: the two are one oneof). */
        public b A(e_2 value) {
            streamingConfig = value;
            audioContent = ByteString.EMPTY;
            return this;
        }

        /** setAudioContent (clears the config: the two are one oneof). */
        public b z(ByteString value) {
            audioContent = value;
            streamingConfig = null;
            return this;
        }

        /** build(). */
        public g_2 b() {
            return new g_2(this);
        }
    }
}
