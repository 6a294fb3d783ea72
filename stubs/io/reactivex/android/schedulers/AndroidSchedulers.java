// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers (RxAndroid 2): schedulers that post to an Android
// Looper through a Handler (the main Looper is driven by Robolectric in tests).
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.TimeUnit;

public class AndroidSchedulers {
    private static final class MainHolder {
        static final Scheduler DEFAULT = io.reactivex.android.plugins.RxAndroidPlugins.initMainThreadScheduler(
                () -> new HandlerScheduler(new Handler(Looper.getMainLooper()), false));
    }

    protected AndroidSchedulers() {
    }

    /** The scheduler on the main thread, through the RxAndroidPlugins hooks. */
    public static Scheduler mainThread() {
        return io.reactivex.android.plugins.RxAndroidPlugins.onMainThreadScheduler(MainHolder.DEFAULT);
    }

    public static Scheduler from(Looper looper) {
        return from(looper, false);
    }

    public static Scheduler from(Looper looper, boolean async) {
        if (looper == null) {
            throw new NullPointerException("looper == null");
        }
        // The async flag reaches the scheduler as given, with no API-level check; RxAndroid's own
        // from() turns it off below API 16 and, below API 22, when Message.setAsynchronous is not
        // available.
        return new HandlerScheduler(new Handler(looper), async);
    }

    /** Runs work as Handler messages on the Handler's Looper; disposal removes them. */
    static final class HandlerScheduler extends Scheduler {
        private final Handler handler;
        private final boolean async;

        HandlerScheduler(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, RxJavaPlugins.onSchedule(run));
            Message message = Message.obtain(handler, scheduled);
            if (async) {
                message.setAsynchronous(true);
            }
            handler.sendMessageDelayed(message, Math.max(0L, unit.toMillis(delay)));
            return scheduled;
        }

        @Override
        public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
            Worker w = createWorker();
            w.schedulePeriodically(run, initialDelay, period, unit);
            return w;
        }

        @Override
        public Worker createWorker() {
            return new HandlerWorker(handler, async);
        }

        @Override
        public long now(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public void start() {
        }

        @Override
        public void shutdown() {
        }
    }

    static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private final boolean async;
        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (disposed) {
                return Disposables.disposed();
            }
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, RxJavaPlugins.onSchedule(run));
            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // token for removeCallbacksAndMessages on dispose
            if (async) {
                message.setAsynchronous(true);
            }
            handler.sendMessageDelayed(message, Math.max(0L, unit.toMillis(delay)));
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }
            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    static final class ScheduledRunnable implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable delegate;
        private volatile boolean disposed;

        ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
