// Stand-in for hu.akarnokd.rxjava2.consumers.CompletableConsumers (RxJava2Extensions), under the minified name the app uses;
// hands on to the real one of the served rxjava2-extensions jar.
package i.a.b.a;

import hu.akarnokd.rxjava2.consumers.CompletableConsumers;

public final class b {
    private b() {
    }

    /** subscribeAutoDispose(source, CompositeDisposable, onComplete). */
    public static io.reactivex.disposables.Disposable a(io.reactivex.Completable source, io.reactivex.disposables.CompositeDisposable composite, io.reactivex.functions.Action onComplete) {
        return CompletableConsumers.subscribeAutoDispose(source, composite, onComplete);
    }
}
