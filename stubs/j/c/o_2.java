// Stand-in for io.reactivex.MaybeEmitter (RxJava 2), under the minified name the app uses; a real MaybeEmitter.
package j.c;

import io.reactivex.MaybeEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface o_2<T> extends MaybeEmitter<T> {

    /** setCancellable(Cancellable). */
    default void a(Cancellable c) {
        setCancellable(c);
    }

    /** onError(Throwable). */
    default void c(Throwable error) {
        onError(error);
    }

    /** onSuccess(T). */
    default void b(T value) {
        onSuccess(value);
    }

    /** Views a real MaybeEmitter under the minified type. */
    static <T> o_2<T> of(MaybeEmitter<T> e) {
        return new o_2<T>() {
            public void onSuccess(T t) { e.onSuccess(t); }
            public void onError(Throwable t) { e.onError(t); }
            public void onComplete() { e.onComplete(); }
            public void setDisposable(Disposable d) { e.setDisposable(d); }
            public void setCancellable(Cancellable c) { e.setCancellable(c); }
            public boolean isDisposed() { return e.isDisposed(); }
            public boolean tryOnError(Throwable t) { return e.tryOnError(t); }
        };
    }
}
