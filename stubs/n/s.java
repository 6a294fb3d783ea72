// Stand-in for okio.Okio (Okio 1.x), under the minified name the app uses; hands on to the real jar.
package n;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class s {
    private s() {
    }

    /** appendingSink(File). */
    public static d0 a(File file) throws FileNotFoundException {
        return sink(okio.Okio.appendingSink(file));
    }

    /** buffer(Sink). */
    public static g_2 c(okio.Sink sink) {
        return new g_2(okio.Okio.buffer(sink));
    }

    /** buffer(Source). */
    public static f0 d(okio.Source source) {
        return source(okio.Okio.buffer(source));
    }

    /** sink(File). */
    public static d0 f(File file) throws FileNotFoundException {
        return sink(okio.Okio.sink(file));
    }

    /** source(File). */
    public static f0 k(File file) throws FileNotFoundException {
        return source(okio.Okio.source(file));
    }

    /** source(InputStream). */
    public static f0 l(InputStream in) {
        return source(okio.Okio.source(in));
    }

    static d0 sink(okio.Sink real) {
        if (real instanceof d0) return (d0) real;
        return new d0() {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                real.write(source, byteCount);
            }

            @Override
            public void flush() throws IOException {
                real.flush();
            }

            @Override
            public okio.Timeout timeout() {
                return real.timeout();
            }

            @Override
            public void close() throws IOException {
                real.close();
            }
        };
    }

    static f0 source(okio.Source real) {
        if (real instanceof f0) return (f0) real;
        return new f0() {
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                return real.read(sink, byteCount);
            }

            @Override
            public okio.Timeout timeout() {
                return real.timeout();
            }

            @Override
            public void close() throws IOException {
                real.close();
            }
        };
    }
}
