// Stand-in for io.reactivex.Scheduler (RxJava 2), under the minified name the app uses; a real Scheduler that hands
// on to a real one.
package j.c;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.TimeUnit;

public class c0 extends Scheduler {
    protected final Scheduler real;

    protected c0(Scheduler real) {
        this.real = real;
    }

    /** Views a real Scheduler under the minified type. */
    public static c0 of(Scheduler s) {
        return s instanceof c0 ? (c0) s : new c0(s);
    }

    /** shutdown(). */
    public void f() {
        shutdown();
    }

    @Override
    public Worker createWorker() {
        return real.createWorker();
    }

    @Override
    public long now(TimeUnit unit) {
        return real.now(unit);
    }

    @Override
    public void start() {
        real.start();
    }

    @Override
    public void shutdown() {
        real.shutdown();
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        return real.scheduleDirect(run, delay, unit);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        return real.schedulePeriodicallyDirect(run, initialDelay, period, unit);
    }
}
