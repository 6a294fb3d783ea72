// Stand-in for okhttp3.HttpUrl (OkHttp 3), under the minified name the app uses; wraps the real, final class.
package m;

public final class t {
    final okhttp3.HttpUrl real;

    t(okhttp3.HttpUrl real) {
        this.real = real;
    }

    /** HttpUrl.get(String): throws IllegalArgumentException on a malformed URL. */
    public static t r(String url) {
        return new t(okhttp3.HttpUrl.get(url));
    }

    /** The real HttpUrl, e.g. for Retrofit.Builder.baseUrl(..). */
    public okhttp3.HttpUrl real() {
        return real;
    }

    @Override
    public String toString() {
        return real.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof t && ((t) o).real.equals(real);
    }

    @Override
    public int hashCode() {
        return real.hashCode();
    }
}
