// Stand-in for hu.akarnokd.rxjava2.consumers.SingleConsumers (RxJava2Extensions), under the minified name the app uses;
// hands on to the real one of the served rxjava2-extensions jar.
package i.a.b.a;

import hu.akarnokd.rxjava2.consumers.SingleConsumers;

public final class g_2 {
    private g_2() {
    }

    /** subscribeAutoDispose(source, CompositeDisposable, onSuccess). */
    public static <T> io.reactivex.disposables.Disposable a(io.reactivex.Single<T> source, io.reactivex.disposables.CompositeDisposable composite, io.reactivex.functions.Consumer<? super T> onSuccess) {
        return SingleConsumers.subscribeAutoDispose(source, composite, onSuccess);
    }
}
