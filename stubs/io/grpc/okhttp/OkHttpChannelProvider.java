// Stand-in for io.grpc.okhttp.OkHttpChannelProvider (gRPC OkHttp transport, not served here); builds local channels.
package io.grpc.okhttp;

public class OkHttpChannelProvider {
    /** builderForAddress(String, int). */
    public io.grpc.internal.AbstractManagedChannelImplBuilder builderForAddress(String host, int port) {
        return new OkHttpChannelBuilder(host, port);
    }
}
