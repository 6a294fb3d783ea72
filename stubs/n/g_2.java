// Stand-in for okio.BufferedSink (Okio 1.x), under the minified name the app uses; wraps a real BufferedSink.
package n;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class g_2 implements Closeable, Flushable {
    final okio.BufferedSink real;

    public g_2(okio.BufferedSink real) {
        this.real = real;
    }

    /** writeUtf8(String). */
    public g_2 Z(String string) throws IOException {
        real.writeUtf8(string);
        return this;
    }

    /** buffer(): the sink's own buffer, written out by w() / flush(). */
    public f_2 d() {
        return new f_2(real.buffer());
    }

    /** writeAll(Source). */
    public long k0(okio.Source source) throws IOException {
        return real.writeAll(source);
    }

    /** emitCompleteSegments(). */
    public g_2 w() throws IOException {
        real.emitCompleteSegments();
        return this;
    }

    @Override
    public void flush() throws IOException {
        real.flush();
    }

    @Override
    public void close() throws IOException {
        real.close();
    }
}
