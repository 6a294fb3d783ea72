// Stand-in for okhttp3.Response (OkHttp 3), under the minified name the app uses; wraps the real, final class.
package m;

import java.io.Closeable;

public final class c0 implements Closeable {
    final okhttp3.Response real;

    c0(okhttp3.Response real) {
        this.real = real;
    }

    /** body(). */
    public d0 a() {
        return real.body() == null ? null : new d0(real.body());
    }

    /** isSuccessful(). */
    public boolean o() {
        return real.isSuccessful();
    }

    /** newBuilder(). */
    public a v() {
        return new a(real.newBuilder());
    }

    @Override
    public void close() {
        real.close();
    }

    /** Response.Builder. */
    public static final class a {
        final okhttp3.Response.Builder real;

        a(okhttp3.Response.Builder real) {
            this.real = real;
        }

        /** build(). */
        public c0 c() {
            return new c0(real.build());
        }

        /** header(String, String). */
        public a i(String name, String value) {
            real.header(name, value);
            return this;
        }
    }
}
