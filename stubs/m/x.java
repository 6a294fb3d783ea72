// Stand-in for okhttp3.OkHttpClient (OkHttp 3), under the minified name the app uses. It is a real OkHttpClient
// (so Retrofit.Builder.client(..) takes it) whose calls go to the real client its builder configured.
package m;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class x extends okhttp3.OkHttpClient {
    final okhttp3.OkHttpClient delegate;

    x(okhttp3.OkHttpClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public okhttp3.Call newCall(okhttp3.Request request) {
        return delegate.newCall(request);
    }

    @Override
    public okhttp3.OkHttpClient.Builder newBuilder() {
        return delegate.newBuilder();
    }

    /** newCall(Request). */
    public a c(a0 request) {
        return new a(delegate.newCall(request.real));
    }

    /** newBuilder(): a builder starting from this client's settings. */
    public b x() {
        return new b(delegate.newBuilder());
    }

    /** okhttp3.Call, as far as the app uses it. */
    public static final class a {
        final okhttp3.Call real;

        a(okhttp3.Call real) {
            this.real = real;
        }

        public c0 execute() throws IOException {
            return new c0(real.execute());
        }
    }

    /** OkHttpClient.Builder. */
    public static final class b {
        final okhttp3.OkHttpClient.Builder real;

        public b() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        b(okhttp3.OkHttpClient.Builder real) {
            this.real = real;
        }

        /** addInterceptor(Interceptor). */
        public b a(u interceptor) {
            real.addInterceptor(interceptor);
            return this;
        }

        /** build(). */
        public x b() {
            return new x(real.build());
        }

        /** cache(Cache). */
        public b c(c cache) {
            real.cache(cache == null ? null : cache.real);
            return this;
        }

        /** connectTimeout(long, TimeUnit). */
        public b e(long timeout, TimeUnit unit) {
            real.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout(long, TimeUnit). */
        public b f(long timeout, TimeUnit unit) {
            real.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout(long, TimeUnit). */
        public b g(long timeout, TimeUnit unit) {
            real.writeTimeout(timeout, unit);
            return this;
        }
    }
}
