// Stand-in for rx.subjects.Subject (RxJava 1), under the minified name the app uses: a minified Observable that is
// also an Observer, handing on to a real Subject.
package p.w;

import p.f_2;
import rx.subjects.Subject;

public class d_2<T, R> extends f_2<R> implements p.g_2<T> {
    protected final Subject<T, R> real;

    protected d_2(Subject<T, R> real) {
        super(real::unsafeSubscribe);
        this.real = real;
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
    public void onCompleted() {
        real.onCompleted();
    }

    public boolean hasObservers() {
        return real.hasObservers();
    }
}
