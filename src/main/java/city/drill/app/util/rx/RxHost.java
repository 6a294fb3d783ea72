package city.drill.app.util.rx;

import j.c.d0;
import j.c.i_2;
import j.c.k0.b;
import j.c.n0.a;
import j.c.n0.g_2;
import j.c.n_2;

/**
 * A component that owns a disposable container and binds Rx sources to it so they share its
 * lifetime.
 */
public interface RxHost {
    void addDisposable(b disposable);

    j.c.k0.a getDisposables();

    b bindCompletable(j.c.b completable, a onComplete);

    <T> b bindObservable(i_2<T> source, g_2<T> consumer);

    /**
     * Subscribes without a completion action.
     */
    b bindCompletableQuietly(j.c.b completable);

    <T> b bindSingle(d0<T> single, g_2<T> consumer);

    <T> b bindMaybe(n_2<T> maybe, g_2<T> consumer);
}
