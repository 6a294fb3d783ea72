// Stand-in for okio.Source (Okio 1.x), under the minified name the app uses; a real okio.Source that also reads
// into the stand-in buffer n.f_2.
package n;

import java.io.IOException;

public interface f0 extends okio.Source {
    /** read(Buffer, long). */
    default long read(f_2 sink, long byteCount) throws IOException {
        return read(sink.real, byteCount);
    }
}
