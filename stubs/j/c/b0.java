// Stand-in for io.reactivex.Observer (RxJava 2), under the minified name the app uses; a real Observer.
package j.c;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface b0<T> extends Observer<T> {

    /** Views a real Observer under the minified type. */
    @SuppressWarnings("unchecked")
    static <T> b0<T> of(Observer<T> o) {
        if (o instanceof b0) {
            return (b0<T>) o;
        }
        return new b0<T>() {
            public void onSubscribe(Disposable d) { o.onSubscribe(d); }
            public void onNext(T t) { o.onNext(t); }
            public void onError(Throwable e) { o.onError(e); }
            public void onComplete() { o.onComplete(); }
        };
    }
}
