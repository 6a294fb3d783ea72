// Stand-in for io.reactivex.schedulers.Schedulers (RxJava 2), under the minified name the app uses; hands on to it.
package j.c.t0;

import io.reactivex.schedulers.Schedulers;
import j.c.c0;

public final class a {
    private a() {
    }

    /** computation(). */
    public static c0 a() {
        return c0.of(Schedulers.computation());
    }

    /** io(). */
    public static c0 b() {
        return c0.of(Schedulers.io());
    }
}
