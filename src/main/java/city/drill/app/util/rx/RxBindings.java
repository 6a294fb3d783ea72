/*
 * Static helpers that subscribe RxJava 2 sources on behalf of an RxHost, so that each returned
 * Disposable is tracked in the host's CompositeDisposable and can be disposed together with it.
 */
package city.drill.app.util.rx;

import hu.akarnokd.rxjava2.consumers.FlowableConsumers;
import hu.akarnokd.rxjava2.consumers.MaybeConsumers;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

public final class RxBindings {
    public static void addDisposable(RxHost rxHost, Disposable disposable) {
        rxHost.getDisposables().add(disposable);
    }

    /**
     * Goes through the host's own bindCompletable with an empty completion action, so how this
     * subscription is tracked is left to the RxHost implementation.
     */
    public static Disposable subscribeIgnoring(RxHost rxHost, io.reactivex.Completable completable) {
        return rxHost.bindCompletable(completable, () -> { });
    }

    public static Disposable bindCompletableWithCancel(RxHost rxHost, io.reactivex.Completable completable, Action onComplete) {
        // subscribeAutoDispose adds the subscription to the composite and removes it again once
        // the source terminates or is disposed, so finished subscriptions do not pile up in it.
        return hu.akarnokd.rxjava2.consumers.CompletableConsumers.subscribeAutoDispose(completable, rxHost.getDisposables(), onComplete);
    }

    public static <T> Disposable bindObservable(RxHost rxHost, Flowable<T> source, Consumer<T> consumer) {
        return FlowableConsumers.subscribeAutoDispose(source, rxHost.getDisposables(), consumer);
    }

    public static <T> Disposable bindMaybe(RxHost rxHost, Maybe<T> maybe, Consumer<T> consumer) {
        return MaybeConsumers.subscribeAutoDispose(maybe, rxHost.getDisposables(), consumer);
    }

    public static <T> Disposable bindSingle(RxHost rxHost, Single<T> single, Consumer<T> consumer) {
        return hu.akarnokd.rxjava2.consumers.SingleConsumers.subscribeAutoDispose(single, rxHost.getDisposables(), consumer);
    }
}
