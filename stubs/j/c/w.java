// Stand-in for io.reactivex.ObservableEmitter (RxJava 2), under the minified name the app uses; a real
// ObservableEmitter.
package j.c;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface w<T> extends ObservableEmitter<T>, h_2<T> {

    /** setCancellable(Cancellable). */
    default void a(Cancellable c) {
        setCancellable(c);
    }

    /** Views a real ObservableEmitter under the minified type. */
    static <T> w<T> of(ObservableEmitter<T> e) {
        return new w<T>() {
            public void onNext(T t) { e.onNext(t); }
            public void onError(Throwable t) { e.onError(t); }
            public void onComplete() { e.onComplete(); }
            public void setDisposable(Disposable d) { e.setDisposable(d); }
            public void setCancellable(Cancellable c) { e.setCancellable(c); }
            public boolean isDisposed() { return e.isDisposed(); }
            public ObservableEmitter<T> serialize() { return e.serialize(); }
            public boolean tryOnError(Throwable t) { return e.tryOnError(t); }
        };
    }
}
