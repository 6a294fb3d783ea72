// Stand-in for okhttp3.Interceptor (OkHttp 3), under the minified name the app uses; the real client calls a(Chain).
package m;

import java.io.IOException;

public interface u extends okhttp3.Interceptor {
    /** intercept(Chain). */
    c0 a(a chain) throws IOException;

    @Override
    default okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        return a(new a(chain)).real;
    }

    /** Interceptor.Chain. */
    final class a {
        final okhttp3.Interceptor.Chain real;

        a(okhttp3.Interceptor.Chain real) {
            this.real = real;
        }

        public a0 request() {
            return new a0(real.request());
        }

        /** proceed(Request). */
        public c0 c(a0 request) throws IOException {
            return new c0(real.proceed(request.real));
        }
    }
}
