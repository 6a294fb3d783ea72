// Stand-in for okhttp3.internal.Util (OkHttp 3), under the minified name the app uses; hands on to the real jar.
package m.g0;

import java.io.Closeable;

public final class c {
    private c() {
    }

    /** closeQuietly(Closeable). */
    public static void g(Closeable closeable) {
        okhttp3.internal.Util.closeQuietly(closeable);
    }
}
