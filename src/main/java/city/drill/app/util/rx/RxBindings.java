package city.drill.app.util.rx;

import i.a.b.a.e_2;
import i.a.b.a.f_2;

import j.c.d0;
import j.c.i_2;
import j.c.k0.b;
import j.c.n0.a;
import j.c.n0.g_2;
import j.c.n_2;

/**
 * Static helpers that forward to an RxHost; each subscription is tied to the host's disposable
 * container, so disposing the container also ends the subscription.
 */
public final class RxBindings {
    public static void addDisposable(RxHost rxHost, b disposable) {
        rxHost.getDisposables().b(disposable);
    }

    /**
     * Subscribes through bindCompletable with an empty completion action, so completion is
     * ignored.
     */
    public static b subscribeIgnoring(RxHost rxHost, j.c.b completable) {
        return rxHost.bindCompletable(completable, () -> { });
    }

    public static b bindCompletableWithCancel(RxHost rxHost, j.c.b completable, a onComplete) {
        return i.a.b.a.b.a(completable, rxHost.getDisposables(), onComplete);
    }

    /**
     * Subscriptions made here end when the host's disposables are disposed.
     */
    public static <T> b bindObservable(RxHost rxHost, i_2<T> source, g_2<T> consumer) {
        return e_2.a(source, rxHost.getDisposables(), consumer);
    }

    public static <T> b bindMaybe(RxHost rxHost, n_2<T> maybe, g_2<T> consumer) {
        return f_2.a(maybe, rxHost.getDisposables(), consumer);
    }

    public static <T> b bindSingle(RxHost rxHost, d0<T> single, g_2<T> consumer) {
        return i.a.b.a.g_2.a(single, rxHost.getDisposables(), consumer);
    }
}
