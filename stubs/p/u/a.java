// Stand-in for rx.schedulers.Schedulers (RxJava 1), under the minified name the app uses; hands on to it.
package p.u;

import p.i_2;

public final class a {
    private a() {
    }

    /** io(). */
    public static i_2 c() {
        return i_2.of(rx.schedulers.Schedulers.io());
    }
}
