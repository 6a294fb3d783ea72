// Stand-in for io.reactivex.subjects.BehaviorSubject (RxJava 2, a final class), under the minified name the app uses:
// a minified Observable that is also an Observer, handing on to a real BehaviorSubject.
package j.c.u0;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import j.c.b0;
import j.c.u;

public final class a<T> extends u<T> implements Observer<T> {
    private final BehaviorSubject<T> real;

    private a(BehaviorSubject<T> real) {
        this.real = real;
    }

    /** create(). */
    public static <T> a<T> f() {
        return new a<>(BehaviorSubject.create());
    }

    @Override
    protected void subscribeActual(b0<? super T> observer) {
        real.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        real.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        real.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        real.onError(e);
    }

    @Override
    public void onComplete() {
        real.onComplete();
    }
}
