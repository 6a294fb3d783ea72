// Stand-in for io.reactivex.android.plugins.RxAndroidPlugins (RxAndroid 2, an AAR that plain Maven does not put on the
// class path), under its real name: the hooks that replace the main-thread scheduler.
package io.reactivex.android.plugins;

import io.reactivex.functions.Function;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Scheduler;
import java.util.concurrent.Callable;

public final class RxAndroidPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> onInitMainThreadHandler;
    private static volatile Function<Scheduler, Scheduler> onMainThreadHandler;

    private RxAndroidPlugins() {
    }

    public static void setInitMainThreadSchedulerHandler(Function<Callable<Scheduler>, Scheduler> handler) {
        onInitMainThreadHandler = handler;
    }

    public static void setMainThreadSchedulerHandler(Function<Scheduler, Scheduler> handler) {
        onMainThreadHandler = handler;
    }

    /** Runs the init hook (or the callable) to make the main-thread scheduler. */
    public static Scheduler initMainThreadScheduler(Callable<Scheduler> scheduler) {
        try {
            Function<Callable<Scheduler>, Scheduler> h = onInitMainThreadHandler;
            Scheduler result = h == null ? scheduler.call() : h.apply(scheduler);
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /** Runs the lookup hook on the main-thread scheduler. */
    public static Scheduler onMainThreadScheduler(Scheduler scheduler) {
        Function<Scheduler, Scheduler> h = onMainThreadHandler;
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
