// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers (RxAndroid 2), under the minified name the app uses;
// the same type as the real-named stand-in.
package j.c.j0.c;

import android.os.Looper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import j.c.c0;

public final class a extends AndroidSchedulers {
    private a() {
    }

    /** from(Looper). */
    public static c0 a(Looper looper) {
        return from(looper);
    }

    /** from(Looper, boolean). */
    public static c0 b(Looper looper, boolean async) {
        return from(looper, async);
    }

    /** mainThread(). */
    public static c0 c() {
        return mainThread();
    }
}
