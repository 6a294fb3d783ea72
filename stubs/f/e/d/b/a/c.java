// Stand-in for com.google.cloud.speech.v1.SpeechGrpc (Cloud Speech v1 gRPC stub), under the minified name the app uses.
package f.e.d.b.a;

import io.grpc.MethodDescriptor;
import io.grpc.stub.StreamObserver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The Speech service's client stub, and its local stand-in server: the recogniser "hears" the
 * transcripts a test or a typed answer puts in {@link #TRANSCRIPTS}, one per stream, and answers
 * with it as the final result once audio arrives (or when the client half-closes).
 */
public final class c {
    /** Transcripts the local recogniser will return, first in first out. */
    public static final Queue<String> TRANSCRIPTS = new ConcurrentLinkedQueue<>();

    public static final String SERVICE_NAME = "google.cloud.speech.v1.Speech";

    private static final MethodDescriptor<g_2, h_2> STREAMING_RECOGNIZE =
            MethodDescriptor.<g_2, h_2>newBuilder()
                    .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingRecognize"))
                    .setRequestMarshaller(new InMemory<>())
                    .setResponseMarshaller(new InMemory<>())
                    .build();

    static {
        io.grpc.okhttp.OkHttpChannelBuilder.serve(STREAMING_RECOGNIZE.getFullMethodName(), c::recognize);
    }

    private c() {
    }

    /** Queues the transcript the next recognition stream will return. */
    public static void say(String transcript) {
        TRANSCRIPTS.add(transcript);
    }

    /** newStub(Channel). */
    public static b b(io.grpc.Channel channel) {
        return new b(channel);
    }

    /** SpeechGrpc.SpeechStub. */
    public static final class b extends io.grpc.stub.AbstractStub<b> {
        private b(io.grpc.Channel channel) {
            super(channel);
        }

        private b(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected b build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new b(channel, callOptions);
        }

        /** streamingRecognize(StreamObserver). */
        public StreamObserver<g_2> c(StreamObserver<h_2> responseObserver) {
            return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(getChannel().newCall(STREAMING_RECOGNIZE, getCallOptions()), responseObserver);
        }
    }

    /** The local server side of one StreamingRecognize stream. */
    private static StreamObserver<Object> recognize(StreamObserver<Object> responses) {
        return new StreamObserver<Object>() {
            private e_2 config;
            private boolean answered;

            private void answer() {
                String transcript = TRANSCRIPTS.poll();
                if (transcript == null) {
                    return;
                }
                answered = true;
                if (config != null && config.singleUtterance) {
                    responses.onNext(new h_2(Collections.emptyList(), h_2.c.END_OF_SINGLE_UTTERANCE));
                }
                ArrayList<d_2> alternatives = new ArrayList<>();
                alternatives.add(new d_2(transcript, 0.9f));
                ArrayList<f_2> results = new ArrayList<>();
                results.add(new f_2(alternatives, true, 0f));
                responses.onNext(new h_2(results, h_2.c.SPEECH_EVENT_UNSPECIFIED));
            }

            @Override
            public void onNext(Object value) {
                g_2 request = (g_2) value;
                if (request.streamingConfig != null) {
                    config = request.streamingConfig;
                } else if (!answered && config != null) {
                    answer();
                }
            }

            @Override
            public void onError(Throwable t) {
                answered = true;
            }

            @Override
            public void onCompleted() {
                if (!answered) {
                    answer();
                }
                responses.onCompleted();
            }
        };
    }

    /** Hands messages across the local channel as they are (there is no wire to encode for). */
    private static final class InMemory<T> implements MethodDescriptor.Marshaller<T> {
        @Override
        public InputStream stream(T value) {
            return new Held<>(value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public T parse(InputStream stream) {
            return ((Held<T>) stream).value;
        }
    }

    private static final class Held<T> extends InputStream {
        final T value;

        Held(T value) {
            this.value = value;
        }

        @Override
        public int read() {
            return -1;
        }
    }
}
