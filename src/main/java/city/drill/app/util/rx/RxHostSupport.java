/*
 * Static forwarders that hand an RxHost and an RxJava 2 source (Completable, Flowable, Single or
 * Maybe), or a ready Disposable, straight to RxBindings; the class keeps no state, so its calls
 * need no particular order.
 */
package city.drill.app.util.rx;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

/**
 * The {@link RxHost} implementation shared by hosts that cannot extend a base class: each call
 * subscribes through {@link RxBindings} into the host's own disposables.
 */
public final class RxHostSupport {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private RxHostSupport() {
    }

    public static void addDisposable(RxHost host, Disposable disposable) {
        RxBindings.addDisposable(host, disposable);
    }

    /**
     * Goes through RxBindings.bindCompletableWithCancel rather than subscribeIgnoring, so the
     * onComplete action is passed on.
     */
    public static Disposable bindCompletable(RxHost host, io.reactivex.Completable completable, Action onComplete) {
        return RxBindings.bindCompletableWithCancel(host, completable, onComplete);
    }

    /**
     * Subscribes without any callback.
     */
    public static Disposable subscribeCompletable(RxHost host, io.reactivex.Completable completable) {
        return RxBindings.subscribeIgnoring(host, completable);
    }

    /**
     * Despite its name it takes a Flowable, so a caller holding an RxJava 2 Observable must
     * convert it first.
     */
    public static <T> Disposable bindObservable(RxHost host, Flowable<T> source, Consumer<T> consumer) {
        return RxBindings.bindObservable(host, source, consumer);
    }

    public static <T> Disposable bindSingle(RxHost host, Single<T> single, Consumer<T> consumer) {
        return RxBindings.bindSingle(host, single, consumer);
    }

    public static <T> Disposable bindMaybe(RxHost host, Maybe<T> maybe, Consumer<T> consumer) {
        return RxBindings.bindMaybe(host, maybe, consumer);
    }
}
