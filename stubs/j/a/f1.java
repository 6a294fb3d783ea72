// Stand-in for io.grpc.StatusException (gRPC), under the minified name the app uses; extends the real class.
package j.a;

import io.grpc.Status;
import io.grpc.StatusException;

public class f1 extends StatusException {
    public f1(Status status) {
        super(status);
    }
}
