// Stand-in for okhttp3.Cache (OkHttp 3), under the minified name the app uses; wraps the real, final class.
package m;

import java.io.File;

public final class c {
    final okhttp3.Cache real;

    public c(File directory, long maxSize) {
        real = new okhttp3.Cache(directory, maxSize);
    }
}
