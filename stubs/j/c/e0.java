// Stand-in for io.reactivex.SingleEmitter (RxJava 2), under the minified name the app uses; a real SingleEmitter.
package j.c;

import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface e0<T> extends SingleEmitter<T> {

    /** onError(Throwable). */
    default void c(Throwable error) {
        onError(error);
    }

    /** onSuccess(T). */
    default void b(T value) {
        onSuccess(value);
    }

    /** Views a real SingleEmitter under the minified type. */
    static <T> e0<T> of(SingleEmitter<T> e) {
        return new e0<T>() {
            public void onSuccess(T t) { e.onSuccess(t); }
            public void onError(Throwable t) { e.onError(t); }
            public void setDisposable(Disposable d) { e.setDisposable(d); }
            public void setCancellable(Cancellable c) { e.setCancellable(c); }
            public boolean isDisposed() { return e.isDisposed(); }
            public boolean tryOnError(Throwable t) { return e.tryOnError(t); }
        };
    }
}
