package city.drill.app.util.rx;

import j.c.d0;
import j.c.i_2;
import j.c.k0.b;
import j.c.n0.a;
import j.c.n0.g_2;
import j.c.n_2;

/**
 * The {@link RxHost} implementation shared by hosts that cannot extend a base class: each call
 * subscribes through {@link RxBindings} into the host's own disposables.
 */
public final class RxHostSupport {

    private RxHostSupport() {
    }

    public static void addDisposable(RxHost host, b disposable) {
        RxBindings.addDisposable(host, disposable);
    }

    public static b bindCompletable(RxHost host, j.c.b completable, a onComplete) {
        return RxBindings.bindCompletableWithCancel(host, completable, onComplete);
    }

    /** Subscribes without a completion action. */
    public static b subscribeCompletable(RxHost host, j.c.b completable) {
        return RxBindings.subscribeIgnoring(host, completable);
    }

    public static <T> b bindObservable(RxHost host, i_2<T> source, g_2<T> consumer) {
        return RxBindings.bindObservable(host, source, consumer);
    }

    public static <T> b bindSingle(RxHost host, d0<T> single, g_2<T> consumer) {
        return RxBindings.bindSingle(host, single, consumer);
    }

    public static <T> b bindMaybe(RxHost host, n_2<T> maybe, g_2<T> consumer) {
        return RxBindings.bindMaybe(host, maybe, consumer);
    }
}
