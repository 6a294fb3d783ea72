// Stand-in for io.reactivex.CompletableEmitter (RxJava 2), under the minified name the app uses; a real
// CompletableEmitter.
package j.c;

import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface c extends CompletableEmitter {

    /** onError(Throwable). */
    default void c(Throwable error) {
        onError(error);
    }

    /** Views a real CompletableEmitter under the minified type. */
    static c of(CompletableEmitter e) {
        return new c() {
            public void onComplete() { e.onComplete(); }
            public void onError(Throwable t) { e.onError(t); }
            public void setDisposable(Disposable d) { e.setDisposable(d); }
            public void setCancellable(Cancellable c) { e.setCancellable(c); }
            public boolean isDisposed() { return e.isDisposed(); }
            public boolean tryOnError(Throwable t) { return e.tryOnError(t); }
        };
    }
}
