// Stand-in for io.grpc.ClientInterceptor (gRPC), under the minified name the app uses; extends the real interface.
package j.a;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.MethodDescriptor;

public interface h_2 extends ClientInterceptor {
    /** interceptCall under its minified name, on the minified types. */
    <ReqT, RespT> g_2<ReqT, RespT> a(t0<ReqT, RespT> method, d_2 callOptions, e_2 next);

    @Override
    default <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
        return a(t0.of(method), d_2.of(callOptions), e_2.of(next));
    }
}
