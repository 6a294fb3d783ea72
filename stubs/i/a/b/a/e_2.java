// Stand-in for hu.akarnokd.rxjava2.consumers.FlowableConsumers (RxJava2Extensions), under the minified name the app uses;
// hands on to the real one of the served rxjava2-extensions jar.
package i.a.b.a;

import hu.akarnokd.rxjava2.consumers.FlowableConsumers;

public final class e_2 {
    private e_2() {
    }

    /** subscribeAutoDispose(source, CompositeDisposable, onNext). */
    public static <T> io.reactivex.disposables.Disposable a(io.reactivex.Flowable<T> source, io.reactivex.disposables.CompositeDisposable composite, io.reactivex.functions.Consumer<? super T> onNext) {
        return FlowableConsumers.subscribeAutoDispose(source, composite, onNext);
    }
}
