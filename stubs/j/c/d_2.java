// Stand-in for io.reactivex.CompletableObserver (RxJava 2), under the minified name the app uses; a real
// CompletableObserver.
package j.c;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public interface d_2 extends CompletableObserver {

    /** Views a real CompletableObserver under the minified type. */
    static d_2 of(CompletableObserver o) {
        if (o instanceof d_2) {
            return (d_2) o;
        }
        return new d_2() {
            public void onSubscribe(Disposable d) { o.onSubscribe(d); }
            public void onComplete() { o.onComplete(); }
            public void onError(Throwable e) { o.onError(e); }
        };
    }
}
