// Stand-in for rx.android.schedulers.AndroidSchedulers (RxAndroid 1, an AAR-only library), under its real name:
// schedulers that post to an Android Looper through a Handler (the main Looper is driven by Robolectric in tests).
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.TimeUnit;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public final class AndroidSchedulers {
    private static final class MainHolder {
        static final Scheduler MAIN = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    private AndroidSchedulers() {
    }

    public static Scheduler from(Looper looper) {
        if (looper == null) {
            throw new NullPointerException("looper == null");
        }
        return new HandlerScheduler(new Handler(looper));
    }

    /**
     * RxAndroid 1 takes the main-thread scheduler from RxAndroidPlugins' schedulers hook when that
     * hook supplies one. This stub always returns its own Handler scheduler, so such a hook is not
     * used.
     */
    public static Scheduler mainThread() {
        return MainHolder.MAIN;
    }

    static final class HandlerScheduler extends Scheduler {
        private final Handler handler;

        HandlerScheduler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Worker createWorker() {
            return new HandlerWorker(handler);
        }

        @Override
        public long now() {
            return System.currentTimeMillis();
        }
    }

    /** Posts each action as a Handler message; unsubscribing removes the pending ones. */
    static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private final CompositeSubscription tasks = new CompositeSubscription();

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            if (tasks.isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }
            Action0 hooked = RxJavaHooks.onScheduledAction(action);
            Runnable[] holder = new Runnable[1];
            Subscription s = Subscriptions.create(() -> handler.removeCallbacks(holder[0]));
            holder[0] = () -> {
                tasks.remove(s);
                hooked.call();
            };
            tasks.add(s);
            handler.postDelayed(holder[0], Math.max(0L, unit.toMillis(delayTime)));
            return s;
        }

        @Override
        public void unsubscribe() {
            tasks.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return tasks.isUnsubscribed();
        }
    }
}
