// Stand-in for hu.akarnokd.rxjava2.consumers.MaybeConsumers (RxJava2Extensions), under the minified name the app uses;
// hands on to the real one of the served rxjava2-extensions jar.
package i.a.b.a;

import hu.akarnokd.rxjava2.consumers.MaybeConsumers;

public final class f_2 {
    private f_2() {
    }

    /** subscribeAutoDispose(source, CompositeDisposable, onSuccess). */
    public static <T> io.reactivex.disposables.Disposable a(io.reactivex.Maybe<T> source, io.reactivex.disposables.CompositeDisposable composite, io.reactivex.functions.Consumer<? super T> onSuccess) {
        return MaybeConsumers.subscribeAutoDispose(source, composite, onSuccess);
    }
}
