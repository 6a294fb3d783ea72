// Stand-in for io.grpc.Channel (gRPC), under the minified name the app uses; extends the real class.
package j.a;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.MethodDescriptor;

public abstract class e_2 extends Channel {
    /** authority(). */
    public String d() {
        return authority();
    }

    /** newCall(MethodDescriptor, CallOptions). */
    public <ReqT, RespT> g_2<ReqT, RespT> h(t0<ReqT, RespT> method, d_2 callOptions) {
        return g_2.of(newCall(method.real, callOptions.real));
    }

    /** Views a real channel as this type. */
    public static e_2 of(Channel channel) {
        if (channel instanceof e_2) {
            return (e_2) channel;
        }
        return new e_2() {
            @Override
            public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(
                    MethodDescriptor<ReqT, RespT> method, CallOptions options) {
                return channel.newCall(method, options);
            }

            @Override
            public String authority() {
                return channel.authority();
            }
        };
    }
}
