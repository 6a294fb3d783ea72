// Stand-in for io.grpc.Metadata (gRPC), under the minified name the app uses; wraps the real final class.
package j.a;

import io.grpc.Metadata;

public final class s0 {
    /** Metadata.ASCII_STRING_MARSHALLER. */
    public static final Metadata.AsciiMarshaller<String> c = Metadata.ASCII_STRING_MARSHALLER;

    /** The real headers this stands for (shared, not copied). */
    public final Metadata real;

    public s0() {
        this(new Metadata());
    }

    public s0(Metadata real) {
        this.real = real;
    }

    /** put(Key, value). */
    public <T> void m(g_2<T> key, T value) {
        real.put(key.real, value);
    }

    /** merge(Metadata). */
    public void j(s0 other) {
        real.merge(other.real);
    }

    /** Stand-in for io.grpc.Metadata.Key. */
    public static final class g_2<T> {
        public final Metadata.Key<T> real;

        private g_2(Metadata.Key<T> real) {
            this.real = real;
        }

        /** Key.of(name, marshaller). */
        public static <T> g_2<T> d(String name, Metadata.AsciiMarshaller<T> marshaller) {
            return new g_2<>(Metadata.Key.of(name, marshaller));
        }
    }
}
