// Stand-in for hu.akarnokd.rxjava2.consumers.CompletableConsumers (RxJava2Extensions), under the minified name the app uses;
// hands on to the real one of the served rxjava2-extensions jar.
package i.a.b.a;

import hu.akarnokd.rxjava2.consumers.CompletableConsumers;

public final class b {
    private b() {
    }

    /** subscribeAutoDispose(source, CompositeDisposable, onComplete). */
    public static j.c.k0.b a(j.c.b source, j.c.k0.a composite, io.reactivex.functions.Action onComplete) {
        return j.c.k0.b.of(CompletableConsumers.subscribeAutoDispose(source, composite.real(), onComplete));
    }
}
