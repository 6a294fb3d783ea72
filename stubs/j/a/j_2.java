// Stand-in for io.grpc.ForwardingClientCall (gRPC), under the minified name the app uses; extends the real class.
package j.a;

import io.grpc.ClientCall;
import io.grpc.Metadata;

public abstract class j_2<ReqT, RespT> extends g_2<ReqT, RespT> {

    /** delegate(). */
    protected abstract g_2<ReqT, RespT> f();

    @Override
    public void request(int numMessages) {
        f().request(numMessages);
    }

    @Override
    public void cancel(String message, Throwable cause) {
        f().cancel(message, cause);
    }

    @Override
    public void halfClose() {
        f().halfClose();
    }

    @Override
    public void sendMessage(ReqT message) {
        f().sendMessage(message);
    }

    @Override
    public boolean isReady() {
        return f().isReady();
    }

    /**
     * SimpleForwardingClientCall. Its start runs g(..), which may refuse with a StatusException:
     * then the listener is closed with that status and the call is never started.
     */
    public abstract static class b<ReqT, RespT> extends j_2<ReqT, RespT> {
        private final g_2<ReqT, RespT> delegate;
        private boolean refused;

        protected b(ClientCall<ReqT, RespT> delegate) {
            this.delegate = g_2.of(delegate);
        }

        @Override
        protected g_2<ReqT, RespT> f() {
            return delegate;
        }

        /** start(Listener, Metadata) as the app overrides it. */
        protected void g(g_2.a<RespT> responseListener, s0 headers) throws f1 {
            f().e(responseListener, headers);
        }

        @Override
        public final void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
            try {
                g(g_2.a.of(responseListener), new s0(headers));
            } catch (f1 e) {
                refused = true;
                responseListener.onClose(e.getStatus(), new Metadata());
            }
        }

        @Override
        public void request(int numMessages) {
            if (!refused) {
                super.request(numMessages);
            }
        }

        @Override
        public void halfClose() {
            if (!refused) {
                super.halfClose();
            }
        }

        @Override
        public void sendMessage(ReqT message) {
            if (!refused) {
                super.sendMessage(message);
            }
        }
    }
}
