// Stand-in for okhttp3.RequestBody (OkHttp 3) under the half-restored name m.RequestBody; m.b0 (minified name)
// extends it. Its contentType() returns the stand-in m.v, so it is not a subclass of the real body: real() adapts it.
package m;

import java.io.IOException;

public abstract class RequestBody {
    public abstract v contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(n.g_2 sink) throws IOException;

    /** A real okhttp3.RequestBody that writes through this one. */
    public okhttp3.RequestBody real() {
        RequestBody self = this;
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                v type = self.contentType();
                return type == null ? null : type.real;
            }

            @Override
            public long contentLength() throws IOException {
                return self.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                self.writeTo(new n.g_2(sink));
            }
        };
    }
}
