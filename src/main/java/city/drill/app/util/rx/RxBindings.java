package city.drill.app.util.rx;

import i.a.b.a.e_2;
import i.a.b.a.f_2;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

/**
 * Static helpers that forward to an RxHost; each subscription is tied to the host's disposable
 * container, so disposing the container also ends the subscription.
 */
public final class RxBindings {
    public static void addDisposable(RxHost rxHost, Disposable disposable) {
        rxHost.getDisposables().add(disposable);
    }

    /**
     * Subscribes through bindCompletable with an empty completion action, so completion is
     * ignored.
     */
    public static Disposable subscribeIgnoring(RxHost rxHost, io.reactivex.Completable completable) {
        return rxHost.bindCompletable(completable, () -> { });
    }

    public static Disposable bindCompletableWithCancel(RxHost rxHost, io.reactivex.Completable completable, Action onComplete) {
        return i.a.b.a.b.a(completable, rxHost.getDisposables(), onComplete);
    }

    /**
     * Subscriptions made here end when the host's disposables are disposed.
     */
    public static <T> Disposable bindObservable(RxHost rxHost, Flowable<T> source, Consumer<T> consumer) {
        return e_2.a(source, rxHost.getDisposables(), consumer);
    }

    public static <T> Disposable bindMaybe(RxHost rxHost, Maybe<T> maybe, Consumer<T> consumer) {
        return f_2.a(maybe, rxHost.getDisposables(), consumer);
    }

    public static <T> Disposable bindSingle(RxHost rxHost, Single<T> single, Consumer<T> consumer) {
        return i.a.b.a.g_2.a(single, rxHost.getDisposables(), consumer);
    }
}
