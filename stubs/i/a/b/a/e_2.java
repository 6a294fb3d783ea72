// Stand-in for hu.akarnokd.rxjava2.consumers.FlowableConsumers (RxJava2Extensions), under the minified name the app uses;
// hands on to the real one of the served rxjava2-extensions jar.
package i.a.b.a;

import hu.akarnokd.rxjava2.consumers.FlowableConsumers;

public final class e_2 {
    private e_2() {
    }

    /** subscribeAutoDispose(source, CompositeDisposable, onNext). */
    public static <T> j.c.k0.b a(j.c.i_2<T> source, j.c.k0.a composite, io.reactivex.functions.Consumer<? super T> onNext) {
        return j.c.k0.b.of(FlowableConsumers.subscribeAutoDispose(source, composite.real(), onNext));
    }
}
