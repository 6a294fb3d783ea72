package city.drill.app.platform.threading;

import android.os.Looper;

/**
 * Guards for code that must run on the main thread.
 */
public final class ThreadChecker {

    private ThreadChecker() {
    }

    /** Throws IllegalStateException when called off the main thread. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }

    public static void check() {
        assertMainThread();
    }
}
