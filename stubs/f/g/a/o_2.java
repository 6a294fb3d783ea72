// Stand-in for com.squareup.moshi.JsonReader (Moshi), under the minified name the app uses; wraps a real reader
// (the real class cannot be subclassed outside its package).
package f.g.a;

import java.io.IOException;

public final class o_2 {
    public final com.squareup.moshi.JsonReader real;

    public o_2(com.squareup.moshi.JsonReader real) {
        this.real = real;
    }

    /** nextString(). */
    public String E() throws IOException {
        return real.nextString();
    }

    /** beginObject(). */
    public void b() throws IOException {
        real.beginObject();
    }

    /** endObject(). */
    public void g() throws IOException {
        real.endObject();
    }

    /** hasNext(). */
    public boolean k() throws IOException {
        return real.hasNext();
    }

    /** nextName(). */
    public String y() throws IOException {
        return real.nextName();
    }
}
