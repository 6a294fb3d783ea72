// Stand-in for io.grpc.protobuf.lite.ProtoLiteUtils (gRPC), under the minified name the app uses; hands on to the real jar.
package j.a.l1.a;

import com.google.protobuf.MessageLite;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;

public final class b {
    private b() {
    }

    /** marshaller(T defaultInstance). */
    public static <T extends MessageLite> MethodDescriptor.Marshaller<T> b(T defaultInstance) {
        return ProtoLiteUtils.marshaller(defaultInstance);
    }
}
