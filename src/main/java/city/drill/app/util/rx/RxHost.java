/*
 * Contract for an object that owns a CompositeDisposable and binds RxJava 2 Completable, Flowable,
 * Single and Maybe subscriptions to it, so the owner can dispose all of them at once.
 */
package city.drill.app.util.rx;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

public interface RxHost {
    void addDisposable(Disposable disposable);

    io.reactivex.disposables.CompositeDisposable getDisposables();

    Disposable bindCompletable(io.reactivex.Completable completable, Action onComplete);

    <T> Disposable bindObservable(Flowable<T> source, Consumer<T> consumer);

    /**
     * Variant of bindCompletable for callers with no completion callback to supply.
     */
    Disposable bindCompletableQuietly(io.reactivex.Completable completable);

    <T> Disposable bindSingle(Single<T> single, Consumer<T> consumer);

    <T> Disposable bindMaybe(Maybe<T> maybe, Consumer<T> consumer);
}
