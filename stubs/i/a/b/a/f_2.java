// Stand-in for hu.akarnokd.rxjava2.consumers.MaybeConsumers (RxJava2Extensions), under the minified name the app uses;
// hands on to the real one of the served rxjava2-extensions jar.
package i.a.b.a;

import hu.akarnokd.rxjava2.consumers.MaybeConsumers;

public final class f_2 {
    private f_2() {
    }

    /** subscribeAutoDispose(source, CompositeDisposable, onSuccess). */
    public static <T> j.c.k0.b a(j.c.n_2<T> source, j.c.k0.a composite, io.reactivex.functions.Consumer<? super T> onSuccess) {
        return j.c.k0.b.of(MaybeConsumers.subscribeAutoDispose(source, composite.real(), onSuccess));
    }
}
