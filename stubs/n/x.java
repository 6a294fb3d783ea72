// Stand-in for an Okio-package helper of the app's build (not Okio 1.x API): a source that reports read progress
// to n.v against an expected length.
package n;

import java.io.IOException;

public final class x extends okio.ForwardingSource implements f0 {
    private final v listener;
    private final long total;
    private long read;

    private x(okio.Source delegate, v listener, long total) {
        super(delegate);
        this.listener = listener;
        this.total = total;
    }

    /** Wraps source; listener (may be null) gets the bytes read so far and their percentage of total. */
    public static x a(okio.Source source, v listener, long total) {
        return new x(source, listener, total);
    }

    @Override
    public long read(okio.Buffer sink, long byteCount) throws IOException {
        long n = super.read(sink, byteCount);
        if (n > 0) {
            read += n;
            if (listener != null) listener.a(read, total > 0 ? (int) (100 * read / total) : 100);
        }
        return n;
    }
}
