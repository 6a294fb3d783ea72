/*
 * Sets up a gRPC client for the bidirectional StreamingRecognize method of
 * google.cloud.speech.v1.Speech. newStub wraps a Channel in a SpeechStub. streamingRecognize opens
 * a call with the lazily built method descriptor and returns the observer that sends StreamRequest
 * messages, while StreamResponse messages arrive on the observer the caller passes in. The
 * descriptor is created once and shared by every stub.
 */
package app.speech.stream;

import io.grpc.MethodDescriptor;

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
    public static final class SpeechStub extends io.grpc.stub.AbstractStub<SpeechStub> {
        private SpeechStub(io.grpc.Channel channel) {
            super(channel);
        }

        private SpeechStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls build when a stub is derived with new call options, so derived stubs
         * keep this type and the same channel.
         */
        @Override
        protected SpeechStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new SpeechStub(channel, callOptions);
        }

        /**
         * <pre>
         * Performs bidirectional streaming speech recognition: receive results while
         * sending audio.
         * </pre>
         */
        public io.grpc.stub.StreamObserver<StreamRequest> streamingRecognize(
                io.grpc.stub.StreamObserver<StreamResponse> responseObserver) {
            // The call starts at once; the caller ends the request side by calling onCompleted or
            // onError on the returned observer.
            return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
                    getChannel().newCall(getStreamingRecognizeMethod(), getCallOptions()), responseObserver);
        }
    }

    /**
     * Uses default call options; variants come from the AbstractStub with... methods, which go
     * through build.
     */
    public static SpeechStub newStub(io.grpc.Channel channel) {
        return new SpeechStub(channel);
    }

    private SpeechStubs() {
    }

    /**
     * volatile so that a descriptor published inside the lock is seen fully built by the unlocked
     * read.
     */
    private static volatile MethodDescriptor<StreamRequest, StreamResponse> streamingRecognizeMethod;
    /**
     * <pre>
     * Performs bidirectional streaming speech recognition: receive results while
     * sending audio.
     * </pre>
     */

    public static MethodDescriptor<StreamRequest, StreamResponse> getStreamingRecognizeMethod() { // MethodDescriptor
        MethodDescriptor<StreamRequest, StreamResponse> getStreamingRecognizeMethod;
        // The field is copied into a local on each check, so the method returns exactly the value
        // it tested.
        if ((getStreamingRecognizeMethod = streamingRecognizeMethod) == null) {
            synchronized (SpeechStubs.class) {
                if ((getStreamingRecognizeMethod = streamingRecognizeMethod) == null) {
                    streamingRecognizeMethod = getStreamingRecognizeMethod =
                            MethodDescriptor.<StreamRequest, StreamResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "google.cloud.speech.v1.Speech", "StreamingRecognize"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(
                                            io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                                    StreamRequest.getDefaultInstance()))
                                    .setResponseMarshaller(
                                            io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                                    StreamResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getStreamingRecognizeMethod;
    }
}
