// Stand-in for io.grpc.okhttp.OkHttpChannelProvider (gRPC OkHttp transport, not served here); builds local channels.
package io.grpc.okhttp;

public class OkHttpChannelProvider {
    /** builderForAddress(String, int). */
    public j.a.k1.b c(String host, int port) {
        return new e_2(host, port);
    }
}
