// Stand-in for rx.Single (RxJava 1), under the minified name the app uses: a real rx.Single whose minified members
// hand on to the real operators of the served rxjava 1.3.8 jar.
package p;

import rx.Single;
import rx.functions.Func1;

public class j_2<T> extends Single<T> {

    protected j_2(Single.OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Views a real rx.Single as the minified type. */
    @SuppressWarnings("unchecked")
    public static <T> j_2<T> of(Single<T> source) {
        if (source instanceof j_2) {
            return (j_2<T>) source;
        }
        return new j_2<T>(s -> source.subscribe(s));
    }

    /** concat(Single, Single, Single). */
    public static <T> f_2<T> b(Single<? extends T> s1, Single<? extends T> s2, Single<? extends T> s3) {
        return f_2.of(Single.concat(s1, s2, s3));
    }

    /** just(T). */
    public static <T> j_2<T> e(T value) {
        return of(Single.just(value));
    }

    /** map(Func1). */
    public final <R> j_2<R> f(Func1<? super T, ? extends R> func) {
        return of(map(func));
    }

    /** toObservable(). */
    public final f_2<T> i() {
        return f_2.of(toObservable());
    }

    /** toBlocking(). */
    public final Blocking<T> h() {
        return new Blocking<T>(toBlocking());
    }

    /** What toBlocking() returns, with the minified members. */
    public static final class Blocking<T> {
        private final rx.singles.BlockingSingle<T> real;

        Blocking(rx.singles.BlockingSingle<T> real) {
            this.real = real;
        }

        /** value(): waits for the success value, or throws the error. */
        public T b() {
            return real.value();
        }
    }
}
