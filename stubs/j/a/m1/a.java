// Stand-in for io.grpc.stub.AbstractStub (gRPC stub), under the minified name the app uses.
package j.a.m1;

import j.a.d_2;
import j.a.e_2;

import io.grpc.CallOptions;

public abstract class a<S extends a<S>> {
    private final e_2 channel;
    private final d_2 callOptions;

    protected a(e_2 channel) {
        this(channel, d_2.of(CallOptions.DEFAULT));
    }

    protected a(e_2 channel, d_2 callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }

    /** getCallOptions(). */
    public final d_2 a() {
        return callOptions;
    }

    /** getChannel(). */
    public final e_2 b() {
        return channel;
    }
}
