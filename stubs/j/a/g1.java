// Stand-in for io.grpc.StatusRuntimeException (gRPC), under the minified name the app uses; extends the real class.
package j.a;

import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

public class g1 extends StatusRuntimeException {
    public g1(Status status, Metadata trailers) {
        super(status, trailers);
    }

    /** getStatus(). */
    public e1 a() {
        return new e1(getStatus());
    }
}
