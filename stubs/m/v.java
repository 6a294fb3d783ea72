// Stand-in for okhttp3.MediaType (OkHttp 3), under the minified name the app uses; wraps the real, final class.
package m;

import java.nio.charset.Charset;

public final class v {
    final okhttp3.MediaType real;

    v(okhttp3.MediaType real) {
        this.real = real;
    }

    static v of(okhttp3.MediaType real) {
        return real == null ? null : new v(real);
    }

    /** MediaType.parse(String): null when the string is not a media type. */
    public static v d(String string) {
        return of(okhttp3.MediaType.parse(string));
    }

    /** charset(Charset). */
    public Charset b(Charset defaultValue) {
        return real.charset(defaultValue);
    }

    /** subtype(). */
    public String e() {
        return real.subtype();
    }

    /** type(). */
    public String f() {
        return real.type();
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
