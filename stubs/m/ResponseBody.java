// Stand-in for okhttp3.ResponseBody (OkHttp 3) under the half-restored name m.ResponseBody; wraps a real body.
// m.d0 (the minified name) extends it, and every body the stand-ins hand out is an m.d0, so values pass both ways.
package m;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseBody implements Closeable {
    final okhttp3.ResponseBody real;

    ResponseBody(okhttp3.ResponseBody real) {
        this.real = real;
    }

    public v contentType() {
        return v.of(real.contentType());
    }

    public long contentLength() {
        return real.contentLength();
    }

    public InputStream byteStream() {
        return real.byteStream();
    }

    public String string() throws IOException {
        return real.string();
    }

    /** The real body, for code that hands it to OkHttp or Okio. */
    public okhttp3.ResponseBody real() {
        return real;
    }

    @Override
    public void close() {
        real.close();
    }
}
