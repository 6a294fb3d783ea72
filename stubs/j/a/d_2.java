// Stand-in for io.grpc.CallOptions (gRPC), under the minified name the app uses; wraps the real final class.
package j.a;

import io.grpc.CallOptions;

public final class d_2 {
    /** The real options this stands for. */
    public final CallOptions real;

    private d_2(CallOptions real) {
        this.real = real;
    }

    public static d_2 of(CallOptions real) {
        return new d_2(real == null ? CallOptions.DEFAULT : real);
    }
}
