// Stand-in for io.grpc.Status (gRPC), under the minified name the app uses; wraps the real final class.
package j.a;

import io.grpc.Status;

public final class e1 {
    /** Status.UNAUTHENTICATED, the status the app raises when a call cannot be authorised. */
    public static final e1 k = new e1(Status.UNAUTHENTICATED);

    /** The real status this stands for. */
    public final Status real;

    public e1(Status real) {
        this.real = real;
    }

    /** withCause(Throwable). */
    public e1 q(Throwable cause) {
        return new e1(real.withCause(cause));
    }

    /** withDescription(String). */
    public e1 r(String description) {
        return new e1(real.withDescription(description));
    }

    /** asException(). */
    public f1 c() {
        return new f1(real);
    }

    /** getCode(). */
    public b n() {
        return b.valueOf(real.getCode().name());
    }

    /** Stand-in for io.grpc.Status.Code: the same constants in the same order. */
    public enum b {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }
}
