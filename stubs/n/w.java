// Stand-in for an Okio-package helper of the app's build (not Okio 1.x API): a sink that reports progress to n.v.
package n;

import java.io.IOException;

public final class w extends okio.ForwardingSink implements d0 {
    private final v listener;
    private final long total;
    private long written;

    private w(okio.Sink delegate, v listener, long total) {
        super(delegate);
        this.listener = listener;
        this.total = total;
    }

    /** Wraps sink; listener gets the bytes written so far and their percentage of total. */
    public static d0 a(okio.Sink sink, v listener, long total) {
        return new w(sink, listener, total);
    }

    @Override
    public void write(okio.Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        written += byteCount;
        if (listener != null) listener.a(written, total > 0 ? (int) (100 * written / total) : 0);
    }
}
