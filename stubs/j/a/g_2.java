// Stand-in for io.grpc.ClientCall (gRPC), under the minified name the app uses; extends the real class.
package j.a;

import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.Status;

public abstract class g_2<ReqT, RespT> extends ClientCall<ReqT, RespT> {

    /** start(Listener, Metadata) under its minified name. */
    public void e(ClientCall.Listener<RespT> listener, s0 headers) {
        start(listener, headers.real);
    }

    /** Views a real call as this type, forwarding every member. */
    public static <ReqT, RespT> g_2<ReqT, RespT> of(ClientCall<ReqT, RespT> call) {
        if (call instanceof g_2) {
            return (g_2<ReqT, RespT>) call;
        }
        return new g_2<ReqT, RespT>() {
            @Override
            public void start(ClientCall.Listener<RespT> listener, Metadata headers) {
                call.start(listener, headers);
            }

            @Override
            public void request(int numMessages) {
                call.request(numMessages);
            }

            @Override
            public void cancel(String message, Throwable cause) {
                call.cancel(message, cause);
            }

            @Override
            public void halfClose() {
                call.halfClose();
            }

            @Override
            public void sendMessage(ReqT message) {
                call.sendMessage(message);
            }

            @Override
            public boolean isReady() {
                return call.isReady();
            }
        };
    }

    /** Stand-in for io.grpc.ClientCall.Listener. */
    public abstract static class a<T> extends ClientCall.Listener<T> {

        /** Views a real listener as this type, forwarding every member. */
        public static <T> a<T> of(ClientCall.Listener<T> listener) {
            if (listener instanceof a) {
                return (a<T>) listener;
            }
            return new a<T>() {
                @Override
                public void onHeaders(Metadata headers) {
                    listener.onHeaders(headers);
                }

                @Override
                public void onMessage(T message) {
                    listener.onMessage(message);
                }

                @Override
                public void onClose(Status status, Metadata trailers) {
                    listener.onClose(status, trailers);
                }

                @Override
                public void onReady() {
                    listener.onReady();
                }
            };
        }
    }
}
