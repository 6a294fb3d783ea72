// Stand-in for io.grpc.okhttp.OkHttpChannelBuilder (gRPC OkHttp transport, not served here), under its real name.
package io.grpc.okhttp;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Builds a channel that has no network: each call goes to the local service registered for its
 * full method name (see {@link #serve}), with messages passed through the method's marshallers
 * and every callback delivered on the channel's own transport thread, as a real transport does.
 * A method nobody serves closes with UNIMPLEMENTED.
 */
public class OkHttpChannelBuilder extends io.grpc.internal.AbstractManagedChannelImplBuilder {
    private static final Map<String, Function<StreamObserver<Object>, StreamObserver<Object>>> SERVICES =
            new ConcurrentHashMap<>();

    private final String authority;

    public OkHttpChannelBuilder(String host, int port) {
        this.authority = host + ":" + port;
    }

    /**
     * Registers the local side of a method: given the observer of responses, the handler returns
     * the observer that takes the requests (the shape of a bidi-streaming server method).
     */
    public static void serve(String fullMethodName,
            Function<StreamObserver<Object>, StreamObserver<Object>> handler) {
        SERVICES.put(fullMethodName, handler);
    }

    /** build(). */
    public io.grpc.ManagedChannel build() {
        // This build() never consults the name resolver factory set on the builder, unlike the
        // real build(), which uses it to resolve the target.
        return new LocalChannel(authority, interceptors.toArray(new io.grpc.ClientInterceptor[0]));
    }

    private static final class LocalChannel extends io.grpc.ManagedChannel {
        private final String authority;
        private final Channel chain;
        private final ExecutorService transport = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "grpc-local-transport");
            thread.setDaemon(true);
            return thread;
        });

        LocalChannel(String authority, io.grpc.ClientInterceptor[] interceptors) {
            this.authority = authority;
            Channel raw = new Channel() {
                @Override
                public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(
                        MethodDescriptor<ReqT, RespT> method, CallOptions options) {
                    return new LocalCall<>(method, transport);
                }

                @Override
                public String authority() {
                    return LocalChannel.this.authority;
                }
            };
            chain = ClientInterceptors.intercept(raw, interceptors);
        }

        @Override
        public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(
                MethodDescriptor<ReqT, RespT> method, CallOptions options) {
            return chain.newCall(method, options);
        }

        @Override
        public String authority() {
            return authority;
        }

        @Override
        public boolean isShutdown() {
            return transport.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return transport.isTerminated();
        }

        @Override
        public io.grpc.ManagedChannel shutdown() {
            transport.shutdown();
            return this;
        }

        @Override
        public io.grpc.ManagedChannel shutdownNow() {
            transport.shutdownNow();
            return this;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return transport.awaitTermination(timeout, unit);
        }
    }

    private static final class LocalCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
        private final MethodDescriptor<ReqT, RespT> method;
        private final ExecutorService transport;
        private Listener<RespT> listener;
        private StreamObserver<Object> requests;
        private volatile boolean closed;

        LocalCall(MethodDescriptor<ReqT, RespT> method, ExecutorService transport) {
            this.method = method;
            this.transport = transport;
        }

        private void run(Runnable task) {
            // Once the channel is shut down, any later event of an already started call ends that
            // call with UNAVAILABLE on the calling thread. A real gRPC channel lets calls started
            // before shutdown finish.
            if (transport.isShutdown()) {
                close(Status.UNAVAILABLE.withDescription("Channel shut down"));
                return;
            }
            transport.execute(task);
        }

        private synchronized void close(Status status) {
            if (!closed) {
                closed = true;
                listener.onClose(status, new Metadata());
            }
        }

        @Override
        public void start(Listener<RespT> responseListener, Metadata headers) {
            listener = responseListener;
            Function<StreamObserver<Object>, StreamObserver<Object>> handler =
                    SERVICES.get(method.getFullMethodName());
            if (handler == null) {
                run(() -> close(Status.UNIMPLEMENTED.withDescription(method.getFullMethodName())));
                return;
            }
            requests = handler.apply(new StreamObserver<Object>() {
                @Override
                @SuppressWarnings("unchecked")
                public void onNext(Object value) {
                    RespT copy = method.parseResponse(method.streamResponse((RespT) value));
                    run(() -> {
                        if (!closed) {
                            listener.onMessage(copy);
                        }
                    });
                }

                @Override
                public void onError(Throwable t) {
                    run(() -> close(Status.fromThrowable(t)));
                }

                @Override
                public void onCompleted() {
                    run(() -> close(Status.OK));
                }
            });
            run(() -> {
                if (!closed) {
                    listener.onHeaders(new Metadata());
                    listener.onReady();
                }
            });
        }

        @Override
        public void request(int numMessages) {
            // No flow control: the local side's messages are delivered as they come.
        }

        @Override
        public void cancel(String message, Throwable cause) {
            run(() -> {
                if (requests != null && !closed) {
                    requests.onError(Status.CANCELLED.withDescription(message).asRuntimeException());
                }
                close(Status.CANCELLED.withDescription(message).withCause(cause));
            });
        }

        @Override
        public void halfClose() {
            run(() -> {
                if (requests != null && !closed) {
                    requests.onCompleted();
                }
            });
        }

        @Override
        public void sendMessage(ReqT message) {
            Object copy = method.parseRequest(method.streamRequest(message));
            run(() -> {
                // Before start, or on a call to an unserved method, the message is silently
                // dropped; gRPC's own call throws IllegalStateException for sendMessage before
                // start.
                if (requests != null && !closed) {
                    requests.onNext(copy);
                }
            });
        }

        @Override
        public boolean isReady() {
            // This stays true until close and ignores buffering, so onReady fires only once,
            // unlike a real call.
            return !closed;
        }
    }
}
