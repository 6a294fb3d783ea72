// Stand-in for io.reactivex.BackpressureStrategy (RxJava 2), under the minified name the app uses; maps to the real enum.
package j.c;

import io.reactivex.BackpressureStrategy;

public enum a {
    MISSING, ERROR, BUFFER, DROP, LATEST;

    /** The real strategy of the same name. */
    public BackpressureStrategy real() {
        return BackpressureStrategy.valueOf(name());
    }
}
