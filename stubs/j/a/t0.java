// Stand-in for io.grpc.MethodDescriptor (gRPC), under the minified name the app uses; wraps the real final class.
package j.a;

import io.grpc.MethodDescriptor;

public final class t0<ReqT, RespT> {
    /** The real descriptor this stands for. */
    public final MethodDescriptor<ReqT, RespT> real;

    private t0(MethodDescriptor<ReqT, RespT> real) {
        this.real = real;
    }

    public static <ReqT, RespT> t0<ReqT, RespT> of(MethodDescriptor<ReqT, RespT> real) {
        return new t0<>(real);
    }

    /** extractFullServiceName(String). */
    public static String a(String fullMethodName) {
        return MethodDescriptor.extractFullServiceName(fullMethodName);
    }

    /** generateFullMethodName(String, String). */
    public static String b(String fullServiceName, String methodName) {
        return MethodDescriptor.generateFullMethodName(fullServiceName, methodName);
    }

    /** getFullMethodName(). */
    public String c() {
        return real.getFullMethodName();
    }

    /** newBuilder(). */
    public static <ReqT, RespT> c<ReqT, RespT> g() {
        return new c<>(MethodDescriptor.<ReqT, RespT>newBuilder());
    }

    /** Stand-in for io.grpc.MethodDescriptor.Builder. */
    public static final class c<ReqT, RespT> {
        private final MethodDescriptor.Builder<ReqT, RespT> real;

        private c(MethodDescriptor.Builder<ReqT, RespT> real) {
            this.real = real;
        }

        /** setType. */
        public c<ReqT, RespT> f(d_2 type) {
            real.setType(MethodDescriptor.MethodType.valueOf(type.name()));
            return this;
        }

        /** setFullMethodName. */
        public c<ReqT, RespT> b(String fullMethodName) {
            real.setFullMethodName(fullMethodName);
            return this;
        }

        /** setSampledToLocalTracing. */
        public c<ReqT, RespT> e(boolean value) {
            real.setSampledToLocalTracing(value);
            return this;
        }

        /** setRequestMarshaller. */
        public c<ReqT, RespT> c(MethodDescriptor.Marshaller<ReqT> marshaller) {
            real.setRequestMarshaller(marshaller);
            return this;
        }

        /** setResponseMarshaller. */
        public c<ReqT, RespT> d(MethodDescriptor.Marshaller<RespT> marshaller) {
            real.setResponseMarshaller(marshaller);
            return this;
        }

        /** build(). */
        public t0<ReqT, RespT> a() {
            return new t0<>(real.build());
        }
    }

    /** Stand-in for io.grpc.MethodDescriptor.MethodType: the same constants. */
    public enum d_2 {
        UNARY, CLIENT_STREAMING, SERVER_STREAMING, BIDI_STREAMING, UNKNOWN
    }
}
