// Stand-in for io.reactivex.android.plugins.RxAndroidPlugins (RxAndroid 2), under the minified name the app uses:
// the hooks that replace the main-thread scheduler.
package j.c.j0.b;

import io.reactivex.functions.Function;
import io.reactivex.exceptions.Exceptions;
import j.c.c0;
import java.util.concurrent.Callable;

public final class a {
    private static volatile Function<Callable<c0>, c0> onInitMainThreadHandler;
    private static volatile Function<c0, c0> onMainThreadHandler;

    private a() {
    }

    /** setInitMainThreadSchedulerHandler(Function). */
    public static void f(Function<Callable<c0>, c0> handler) {
        onInitMainThreadHandler = handler;
    }

    /** setMainThreadSchedulerHandler(Function). */
    public static void g(Function<c0, c0> handler) {
        onMainThreadHandler = handler;
    }

    /** Runs the init hook (or the callable) to make the main-thread scheduler. */
    public static c0 initMainThreadScheduler(Callable<c0> scheduler) {
        try {
            Function<Callable<c0>, c0> h = onInitMainThreadHandler;
            c0 result = h == null ? scheduler.call() : h.apply(scheduler);
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /** Runs the lookup hook on the main-thread scheduler. */
    public static c0 onMainThreadScheduler(c0 scheduler) {
        Function<c0, c0> h = onMainThreadHandler;
        if (h == null) {
            return scheduler;
        }
        try {
            return h.apply(scheduler);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /** Removes both hooks. */
    public static void reset() {
        onInitMainThreadHandler = null;
        onMainThreadHandler = null;
    }
}
