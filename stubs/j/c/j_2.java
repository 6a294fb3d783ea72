// Stand-in for io.reactivex.FlowableEmitter (RxJava 2), under the minified name the app uses; a real FlowableEmitter.
package j.c;

import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface j_2<T> extends FlowableEmitter<T>, h_2<T> {

    /** setCancellable(Cancellable). */
    default void a(Cancellable c) {
        setCancellable(c);
    }

    /** Views a real FlowableEmitter under the minified type. */
    static <T> j_2<T> of(FlowableEmitter<T> e) {
        return new j_2<T>() {
            public void onNext(T t) { e.onNext(t); }
            public void onError(Throwable t) { e.onError(t); }
            public void onComplete() { e.onComplete(); }
            public void setDisposable(Disposable d) { e.setDisposable(d); }
            public void setCancellable(Cancellable c) { e.setCancellable(c); }
            public long requested() { return e.requested(); }
            public boolean isCancelled() { return e.isCancelled(); }
            public FlowableEmitter<T> serialize() { return e.serialize(); }
            public boolean tryOnError(Throwable t) { return e.tryOnError(t); }
        };
    }
}
