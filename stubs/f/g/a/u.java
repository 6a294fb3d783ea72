// Stand-in for com.squareup.moshi.JsonWriter (Moshi), under the minified name the app uses; wraps a real writer
// (the real class cannot be subclassed outside its package).
package f.g.a;

import java.io.IOException;

public final class u {
    public final com.squareup.moshi.JsonWriter real;

    public u(com.squareup.moshi.JsonWriter real) {
        this.real = real;
    }

    /** beginObject(). */
    public u b() throws IOException {
        real.beginObject();
        return this;
    }

    /** value(String). */
    public u f0(String value) throws IOException {
        real.value(value);
        return this;
    }

    /** endObject(). */
    public u h() throws IOException {
        real.endObject();
        return this;
    }

    /** name(String). */
    public u o(String name) throws IOException {
        real.name(name);
        return this;
    }
}
