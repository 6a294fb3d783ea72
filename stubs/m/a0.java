// Stand-in for okhttp3.Request (OkHttp 3), under the minified name the app uses; wraps the real, final class.
package m;

public final class a0 {
    final okhttp3.Request real;

    a0(okhttp3.Request real) {
        this.real = real;
    }

    /** newBuilder(). */
    public a h() {
        return new a(real.newBuilder());
    }

    /** url(). */
    public t j() {
        return new t(real.url());
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** Request.Builder. */
    public static final class a {
        final okhttp3.Request.Builder real;

        public a() {
            this(new okhttp3.Request.Builder());
        }

        a(okhttp3.Request.Builder real) {
            this.real = real;
        }

        /** addHeader(String, String). */
        public a a(String name, String value) {
            real.addHeader(name, value);
            return this;
        }

        /** build(). */
        public a0 b() {
            return new a0(real.build());
        }

        /** header(String, String). */
        public a d(String name, String value) {
            real.header(name, value);
            return this;
        }

        /** url(String). */
        public a i(String url) {
            real.url(url);
            return this;
        }
    }
}
