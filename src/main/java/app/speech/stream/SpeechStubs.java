package app.speech.stream;

import j.a.t0;

/**
 * Stub utility class
 * for the Google Speech API service ({@code google.cloud.speech.v1.Speech}).
 */
public final class SpeechStubs {

    /**
     * Client stub class
     * StreamingRecognize(stream StreamRequest) returns (stream StreamResponse)
     * 양방향 스트리밍 메서드
     */
    public static final class SpeechStub extends j.a.m1.a<SpeechStub> {
        /**
         * Private; instances come only from newStub.
         */
        private SpeechStub(j.a.e_2 channel) {
            super(channel);
        }

        /**
         * <pre>
         * Performs bidirectional streaming speech recognition: receive results while
         * sending audio.
         * </pre>
         */
        public j.a.m1.f_2<StreamRequest> streamingRecognize(
                j.a.m1.f_2<StreamResponse> responseObserver) {
            // The returned observer takes outgoing requests, and each response goes to
            // responseObserver; both streams stay open together.
            return j.a.m1.d_2.a(
                    b().h(getStreamingRecognizeMethod(), a()), responseObserver);
        }
    }

    public static SpeechStub newStub(j.a.e_2 channel) {
        return new SpeechStub(channel);
    }

    /**
     * No instances; the class holds only static members and the nested stub.
     */
    private SpeechStubs() {
    }

    private static volatile t0<StreamRequest, StreamResponse> streamingRecognizeMethod;
    /**
     * <pre>
     * Performs bidirectional streaming speech recognition: receive results while
     * sending audio.
     * </pre>
     */

    public static t0<StreamRequest, StreamResponse> getStreamingRecognizeMethod() { // t0 -> Method Descriptor
        // Read into a local so the volatile field is read once on the fast path.
        t0<StreamRequest, StreamResponse> getStreamingRecognizeMethod;
        if ((getStreamingRecognizeMethod = streamingRecognizeMethod) == null) {
            // Double-checked locking: the descriptor is built once and shared by all stubs.
            synchronized (SpeechStubs.class) {
                if ((getStreamingRecognizeMethod = streamingRecognizeMethod) == null) {
                    // Service and method names form the full method name sent to the server, so
                    // they must stay exactly google.cloud.speech.v1.Speech and StreamingRecognize;
                    // BIDI_STREAMING lets both sides stream.
                    streamingRecognizeMethod = getStreamingRecognizeMethod =
                            t0.<StreamRequest, StreamResponse>g()
                                    .f(t0.d_2.BIDI_STREAMING)
                                    .b(t0.b(
                                            "google.cloud.speech.v1.Speech", "StreamingRecognize"))
                                    .e(true)
                                    .c(
                                            j.a.l1.a.b.b(
                                                    StreamRequest.getDefaultInstance()))
                                    .d(
                                            j.a.l1.a.b.b(
                                                    StreamResponse.getDefaultInstance()))
                                    .a();
                }
            }
        }
        return getStreamingRecognizeMethod;
    }
}
